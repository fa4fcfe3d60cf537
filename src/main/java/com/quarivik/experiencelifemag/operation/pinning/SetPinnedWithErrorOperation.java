/*
 * Single-step operation that moves a FilteredCollection to PINNED_WITH_ERROR and persists it. It
 * skips the write only when that state is already set, so unlike the other state operations it
 * does overwrite PINNED.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;

/**
 * Operation to set the PinState of a FilteredCollection to PINNED_WITH_ERROR
 *
 */
public class SetPinnedWithErrorOperation extends Operation<OperationProgress> {
   private final FilteredCollection _collection;
   private final String _collectionId;

   public SetPinnedWithErrorOperation(FilteredCollection collection) {
      super(true);
      this._collection = collection;
      _collectionId = collection.getId();
   }

   @Override
   protected void doWork() throws Throwable {
      // The only guard is the target state itself; any other state, PINNED included, is replaced.
      if (!_collection.isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR)) {
         DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", FilteredCollection.PinState.PINNED_WITH_ERROR, _collectionId);
         _collection.setPinState(_key, this, FilteredCollection.PinState.PINNED_WITH_ERROR);
         _collection.persist();
      }
   }

   @Override
   public String getThreadDescription() {
      return _collectionId;
   }

}
