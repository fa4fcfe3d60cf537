/*
 * Keeps one pin operation per collection id, started through pinCollection and dropped only by
 * unpinCollection, so finished pins stay visible to getPinOperation. A pin's work-done handler
 * tracks analytics and shows a notification on completion or failure. Each pin start, pin end and
 * unpin end fires the pin-changed signal with the collection. The bulk unpin methods merge
 * collections read from the database by pin state with those in the map, then unpin each one, or
 * only the ones the user is not entitled to. The map is guarded by this object's lock, and the
 * database read takes PersistenceManager.DATABASE_LOCK.
 */
package com.quarivik.experiencelifemag.collectionview.pinning;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.OperationState;
import com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList;
import com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Starts pins and unpins of collections. It keeps the last pin operation of each pinned
 * collection, finished or not, until the collection is unpinned. A pin's end is tracked and
 * notified; the pin-changed signal tells of each start and end of a pin or unpin.
 */
@Singleton
public class PinManager {

    private final EntitlementService _entitlementService;
    private final PinUtils _pinUtils;
    private final CollectionEvents _collectionEvents;
    /**
     * Fired with the collection on each pin start and at the end of each pin or unpin operation;
     * no state is passed, so listeners read it themselves.
     */
    private final SignalFactory.SignalImpl<FilteredCollection> _pinChangedSignal = new SignalFactory.SignalImpl<FilteredCollection>();
    /**
     * Collection id -> its pin operation.
     */
    private final Map<String, PinCollectionOperationList> _pinOperations = new HashMap<String, PinCollectionOperationList>();

    @Inject
    public PinManager(EntitlementService entitlementService, PinUtils pinUtils, CollectionEvents collectionEvents) {
        _entitlementService = entitlementService;
        _pinUtils = pinUtils;
        _collectionEvents = collectionEvents;
    }

    public Signal<FilteredCollection> getPinChangedSignal() {
        return _pinChangedSignal;
    }

    public synchronized PinCollectionOperationList getPinOperation(FilteredCollection collection) {
        return _pinOperations.get(collection.getId());
    }

    /**
     * Starts pinning the collection unless a pin of it is already running.
     */
    public synchronized void pinCollection(CollectionElement element, final FilteredCollection collection) {
        PinCollectionOperationList operation = _pinOperations.get(collection.getId());
        // An ended pin, whatever its outcome, is replaced by a new one; only a running pin makes
        // this call return without action.
        if (operation != null && !operation.getState().isEnded()) {
            return;
        }
        operation = new PinCollectionOperationList(element, collection);
        // Dependencies are injected before start, so the operation has them when it runs.
        MainApplication.getApplication().getApplicationGraph().inject(operation);
        // The operation is put in the map before start, so listeners of the pin-changed signal
        // fired at its end can already find it through getPinOperation.
        _pinOperations.put(collection.getId(), operation);
        operation.getWorkDoneSignal().add(new Signal.Handler<Operation<OperationProgress>>() {
            @Override
            public void onDispatch(Operation<OperationProgress> op) {
                // Other end states only fire the signal, with no analytics and no notification.
                if (op.getState() == OperationState.COMPLETED) {
                    _collectionEvents.trackDownloadCompleteByPinning(collection);
                    _pinUtils.showSwipeableDownloadNotification(collection, R.string.pin_notification_saved);
                } else if (op.getState() == OperationState.FAILED) {
                    _collectionEvents.trackDownloadTerminatedByError(collection);
                    _pinUtils.showSwipeableDownloadNotification(collection, R.string.pin_notification_failed);
                }
                _pinChangedSignal.dispatch(collection);
            }
        });
        try {
            operation.start();
        } catch (Exception e) {
            // A pin that fails to start stays in the map, and the signal below still fires.
            DpsLog.e(DpsLogCategory.PINNING, e, "Pin of %s did not start", collection.getId());
        }
        _pinChangedSignal.dispatch(collection);
    }

    /**
     * Cancels a running pin of the collection and starts its unpin, which is returned.
     */
    public Operation<OperationProgress> unpinCollection(final FilteredCollection collection) {
        PinCollectionOperationList pin;
        // Only the map removal holds the lock; the cancel and unpin steps run outside it.
        synchronized (this) {
            pin = _pinOperations.remove(collection.getId());
        }
        if (pin != null) {
            pin.cancel();
        }
        UnpinCollectionOperation unpin = new UnpinCollectionOperation(collection);
        MainApplication.getApplication().getApplicationGraph().inject(unpin);
        // The unpin is owned by the collection and, unlike a pin, is not kept in any map; only its
        // end fires the signal, with no dispatch at start.
        unpin.setOwner(collection);
        unpin.getWorkDoneSignal().add(new Signal.Handler<Operation<OperationProgress>>() {
            @Override
            public void onDispatch(Operation<OperationProgress> op) {
                _pinChangedSignal.dispatch(collection);
            }
        });
        try {
            unpin.start();
        } catch (Exception e) {
            DpsLog.e(DpsLogCategory.PINNING, e, "Unpin of %s did not start", collection.getId());
        }
        // The unpin is returned even when start threw, so callers can check its state themselves.
        return unpin;
    }

    public void unpinAllCollections() {
        // getPinnedCollections returns a fresh list, so unpinning during the loop does not change
        // the list being iterated.
        for (FilteredCollection collection : getPinnedCollections()) {
            unpinCollection(collection);
        }
    }

    /**
     * Unpins the collections sold by product ids of which the user owns none.
     */
    public void unpinNonEntitledCollections() {
        for (FilteredCollection collection : getPinnedCollections()) {
            if (!_entitlementService.isEntitled(collection)) {
                unpinCollection(collection);
            }
        }
    }

    /**
     * The stored collections with a pin state, and those whose pin has just been started.
     */
    private List<FilteredCollection> getPinnedCollections() {
        Map<String, FilteredCollection> collections = new LinkedHashMap<String, FilteredCollection>();
        try {
            List<FilteredCollection> stored;
            synchronized (PersistenceManager.DATABASE_LOCK) {
                // queryForAll reads every stored FilteredCollection while holding the shared
                // database lock.
                stored = Entity.getDao(FilteredCollection.class).queryForAll();
            }
            for (FilteredCollection collection : stored) {
                if (!collection.isPinStateSet(FilteredCollection.PinState.NONE)) {
                    collections.put(collection.getId(), collection);
                }
            }
        } catch (SQLException e) {
            // After a read failure, the list still holds the collections that have pin operations
            // in the map.
            DpsLog.e(DpsLogCategory.PINNING, e, "Pinned collections could not be read");
        }
        synchronized (this) {
            for (PinCollectionOperationList operation : _pinOperations.values()) {
                FilteredCollection collection = (FilteredCollection) operation.getCollection();
                // Keying by id in a LinkedHashMap lists a collection that is both stored and in
                // the map only once, at its database position but as the map's instance;
                // collections found only in the map follow the stored ones.
                collections.put(collection.getId(), collection);
            }
        }
        return new ArrayList<FilteredCollection>(collections.values());
    }
}
