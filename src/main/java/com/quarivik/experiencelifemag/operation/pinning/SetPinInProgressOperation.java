/*
 * Single-step state change on a FilteredCollection that logs, sets and persists its pin state.
 * When the collection is already PINNED it does nothing, so a finished pin is never moved back to
 * PIN_IN_PROGRESS.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;

/**
 * Operation to set the PinState of a FilteredCollection to PIN_IN_PROGRESS
 *
 */
public class SetPinInProgressOperation extends Operation<OperationProgress> {
   private final FilteredCollection _collection;
   private final String _collectionId;

   public SetPinInProgressOperation(FilteredCollection collection) {
      super(true);
      this._collection = collection;
      _collectionId = collection.getId();
   }

   @Override
   protected void doWork() throws Throwable {
      if (!_collection.isPinStateSet(FilteredCollection.PinState.PINNED)) {
         DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", FilteredCollection.PinState.PIN_IN_PROGRESS, _collectionId);
         // The operation passes its own key and itself to the state setter, and persist() then
         // stores the changed state.
         _collection.setPinState(_key, this, FilteredCollection.PinState.PIN_IN_PROGRESS);
         _collection.persist();
      }
   }

   @Override
   public String getThreadDescription() {
      return _collectionId;
   }
}
