/*
 * Runs as one operation: it reads the collection's pin state and, only when that is not NONE,
 * logs, writes NONE under this operation's key and persists the collection.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;

/**
 * Operation to set the PinState of a FilteredCollection back to NONE, without releasing its
 * content (UnpinCollectionOperation does that).
 */
public class ClearPinFlagsOperation extends Operation<OperationProgress> {
   private final FilteredCollection _collection;
   /**
    * Captured at construction, for logging and the thread description.
    */
   private final String _collectionId;

   public ClearPinFlagsOperation(FilteredCollection collection) {
      super(true);
      this._collection = collection;
      _collectionId = collection.getId();
   }

   @Override
   protected void doWork() throws Throwable {
      if (!_collection.isPinStateSet(FilteredCollection.PinState.NONE)) {
         DpsLog.v(DpsLogCategory.PINNING, "Clearing pin flags on Collection %s", _collectionId);
         _collection.setPinState(_key, this, FilteredCollection.PinState.NONE);
         // Without persist, only the in-memory object would hold NONE; the stored row would keep
         // the old pin state.
         _collection.persist();
      }
   }

   @Override
   public String getThreadDescription() {
      return _collectionId;
   }
}
