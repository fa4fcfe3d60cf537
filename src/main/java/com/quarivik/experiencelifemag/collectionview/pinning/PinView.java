/*
 * Shows and changes a collection's pin state as a tinted button. postConstruct and
 * setCollectionElement must both run before the view is attached, because attaching reads the pin
 * manager and the element. From then until detachment, each dispatch of the pin manager's
 * pin-changed signal redraws the state on the UI thread. showState and onClick both combine the
 * collection's own pin flags with any pin operation the manager returns for it.
 */
package com.quarivik.experiencelifemag.collectionview.pinning;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.OperationState;
import com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

/**
 * The pin (save to device) button of a collection element's current collection version. A tap
 * pins a collection that is not pinned and asks what to do with any other
 * (PinCollectionDialogFragment). Its colour and description show the pin state; a running pin
 * shows as in progress and a failed one as failed.
 */
public class PinView extends ImageView implements View.OnClickListener, Signal.Handler<FilteredCollection> {

    /**
     * One per PinState, in its order: grey, amber, green, red.
     */
    private static final int[] STATE_COLORS = {0xFF9E9E9E, 0xFFFFA000, 0xFF2E7D32, 0xFFC62828};

    private PinManager _pinManager;
    private ThreadUtils _threadUtils;
    private CollectionEvents _collectionEvents;
    private CollectionElement _element;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also makes the view its own click listener; before this call a tap does nothing.
     */
    public void postConstruct(PinManager pinManager, ThreadUtils threadUtils, CollectionEvents collectionEvents) {
        _pinManager = pinManager;
        _threadUtils = threadUtils;
        _collectionEvents = collectionEvents;
        setOnClickListener(this);
    }

    public void setCollectionElement(CollectionElement element) {
        _element = element;
    }

    /**
     * Casts the element's content, so the element must hold a FilteredCollection.
     */
    private FilteredCollection getCollection() {
        return (FilteredCollection) _element.getContentElement();
    }

    @Override
    public void onClick(View view) {
        FilteredCollection collection = getCollection();
        // Pins at once only when the NONE pin state is set and the manager returns no pin
        // operation for the collection; any operation it still returns sends the tap to the
        // dialog.
        if (collection.isPinStateSet(FilteredCollection.PinState.NONE) && _pinManager.getPinOperation(collection) == null) {
            _collectionEvents.trackDownloadStart(collection);
            _pinManager.pinCollection(_element, collection);
        } else {
            // The view's context must be an Activity for this cast.
            PinCollectionDialogFragment.showDialog((Activity) getContext(), _element, collection);
        }
    }

    @Override
    public void onDispatch(FilteredCollection collection) {
        // View changes must be made on the UI thread, whatever thread dispatched the signal.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showState();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _pinManager.getPinChangedSignal().add(this);
        // Shows the current state at once rather than waiting for the next signal.
        showState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the handler keeps the signal from holding and redrawing a detached view.
        _pinManager.getPinChangedSignal().remove(this);
        super.onDetachedFromWindow();
    }

    private void showState() {
        FilteredCollection collection = getCollection();
        PinCollectionOperationList pin = _pinManager.getPinOperation(collection);
        FilteredCollection.PinState shown = FilteredCollection.PinState.NONE;
        // Walks every PinState in declaration order, so when several are set the last one in the
        // enum wins.
        for (FilteredCollection.PinState state : FilteredCollection.PinState.values()) {
            if (collection.isPinStateSet(state)) {
                shown = state;
            }
        }
        // A pin operation overrides the stored flags: FAILED shows as PINNED_WITH_ERROR, and any
        // state not yet ended shows as PIN_IN_PROGRESS.
        if (pin != null && pin.getState() == OperationState.FAILED) {
            shown = FilteredCollection.PinState.PINNED_WITH_ERROR;
        } else if (pin != null && !pin.getState().isEnded()) {
            shown = FilteredCollection.PinState.PIN_IN_PROGRESS;
        }
        // Both lookups use the ordinal, so STATE_COLORS and the pin_states array need one entry
        // per PinState in enum order.
        setBackgroundColor(STATE_COLORS[shown.ordinal()]);
        setContentDescription(getResources().getStringArray(R.array.pin_states)[shown.ordinal()]);
    }
}
