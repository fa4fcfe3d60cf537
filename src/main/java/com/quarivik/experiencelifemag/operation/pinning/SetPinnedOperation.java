/*
 * Single-step operation that marks a FilteredCollection as PINNED and persists it, called as the
 * last state step of a pin. When the state is already PINNED, nothing is logged, set or persisted.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;

/**
 * Operation to set the PinState of a FilteredCollection to PINNED
 *
 */
public class SetPinnedOperation extends Operation<OperationProgress> {
   private final FilteredCollection _collection;
   private final String _collectionId;

   public SetPinnedOperation(FilteredCollection collection) {
      super(true);
      this._collection = collection;
      _collectionId = collection.getId();
   }

   @Override
   protected void doWork() throws Throwable {
      if (!_collection.isPinStateSet(FilteredCollection.PinState.PINNED)) {
         DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", FilteredCollection.PinState.PINNED, _collectionId);
         // The same key-and-owner call that the other pin-state operations use; persist() follows
         // so that the change is stored.
         _collection.setPinState(_key, this, FilteredCollection.PinState.PINNED);
         _collection.persist();
      }
   }

   @Override
   public String getThreadDescription() {
      return _collectionId;
   }
}
