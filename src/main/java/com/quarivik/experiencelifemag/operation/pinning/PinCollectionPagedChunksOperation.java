/*
 * Fetches further pages of a collection until its leading chunk reports that it is complete,
 * waiting for one load-more request at a time. After each successful load the leading chunk is
 * read again and checked. A failed load ends the work by rethrowing its cause. The operation can
 * be cancelled or paused, and it checks for an interruption before each page.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.OperationState;
import com.quarivik.experiencelifemag.operation.collection.CollectionLoadMoreElementsOperation;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;

public class PinCollectionPagedChunksOperation extends Operation<OperationProgress> {
   private final Collection _collection;
   private final String _collectionId;

   public PinCollectionPagedChunksOperation(Collection collection) {
      super(false);

      _isCancelable = true;
      _isPausable = true;
      _collection = collection;
      _collectionId = collection.getId();
   }

   @Override
   protected void doWork() throws Throwable {
      ISignalingPagedChunk leadingChunk = _collection.getLeadingChunk();

      while (!leadingChunk.isComplete()) {
         // Checked once per page, so a cancel or pause takes effect between requests rather than
         // in the middle of one.
         checkForInterruption();

         DpsLog.v(DpsLogCategory.PINNING, "Chunk size %d/%d. Fetching the next page of collection %s",
               leadingChunk.currentSize(), leadingChunk.totalSize(), _collectionId);

         CollectionLoadMoreElementsOperation op = _collection.loadMoreElements(leadingChunk, ISignalingPagedChunk.LoadMoreOption.NEXT);
         // Waits for the load so that pages are requested strictly one after another.
         op.waitForCompletion();

         if (op.getState() == OperationState.FAILED) {
            Throwable throwable = op.getThrowable();
            if (throwable == null) {
               // A failed load that has no throwable still ends the operation with an exception
               // naming the collection id.
               throw new Exception("Failed to fetch the next page of collection " + _collectionId);
            } else {
               throw throwable;
            }
         }

         // The leading chunk is read from the collection again after each load, so the
         // completeness check sees the state after that load.
         leadingChunk = _collection.getLeadingChunk();
      }

      DpsLog.v(DpsLogCategory.PINNING, "Chunk size %d/%d. Finished fetching pages for collection %s",
            leadingChunk.currentSize(), leadingChunk.totalSize(), _collectionId);
   }

   @Override
   public String getThreadDescription() {
      return _collectionId;
   }
}
