package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.collectionview.pinning.PinUtils;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.Purgeable;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.purge.PurgeManager;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;

import java.util.List;

import javax.inject.Inject;

/**
 * <p>Marks a FilteredCollection as not pinned.</p>
 *
 * <p>Steps:
 * <ul>
 * <li>Clear the pin state of the collection and persist it.</li>
 * <li>Register the current operation as a purge operation blocker while the blockers are removed.</li>
 * <li>For each ContentElement in the FilteredCollection, unregister the collection as a purge blocker, so that the
 * linked ContentElement can be purged. The ContentElement may not purge if some other collection keeps it alive.</li>
 * <li>Unregister the collection as a purge blocker on itself, remove the purge operation blocker and dismiss the
 * download notification.</li>
 * </ul>
 *
 */
public class UnpinCollectionOperation extends Operation<OperationProgress> {
    @Inject PinUtils _pinUtils;
    @Inject PurgeManager _purgeManager;

    private final FilteredCollection _collection;
    private final String _collectionId;

    public UnpinCollectionOperation(FilteredCollection collection) {
        super(true);
        this._collection = collection;
        this._collectionId = collection.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        DpsLog.v(DpsLogCategory.PINNING, "Clearing pin state on Collection %s", _collectionId);

        // The pin state is cleared and persisted before any purge blocker is released.
        _collection.setPinState(_key, this, FilteredCollection.PinState.NONE);
        _collection.persist();

        // Holding this operation as a purge blocker keeps purges waiting while the per-element
        // blockers below are unregistered one by one.
        _purgeManager.addPurgeOperationBlocker(this);

        try {
            // Covers the elements in the chunks the collection currently returns.
            List<ISignalingPagedChunk> chunks = _collection.getChunks().getChunks();
            for (ISignalingPagedChunk chunk : chunks) {
                List<CollectionElement> collectionElements = chunk.getElements();
                for (CollectionElement collectionElement : collectionElements) {
                    ContentElement contentElement = collectionElement.getContentElement();
                    // Only Purgeable content elements are unregistered. Other element types are
                    // skipped.
                    if (contentElement instanceof Purgeable) {
                        _purgeManager.unregisterPurgeBlocker((Purgeable) contentElement, _collection, true, false);
                    }
                }
            }

            // The collection stops blocking its own purge only after all of its elements have been
            // released.
            _purgeManager.unregisterPurgeBlocker(_collection, _collection, true, false);
        } finally {
            // Removed even when a step above throws, so purges never stay blocked.
            _purgeManager.removePurgeOperationBlocker(this);
        }
        _pinUtils.dismissSwipeableDownloadNotification(_collection);
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
