/*
 * Builds the ordered steps that pin one FilteredCollection, for the OperationList base to run.
 * First the pin flags are cleared on other pinned versions of the same entity. Then the collection
 * is marked PIN_IN_PROGRESS, all its pages are fetched, its elements are downloaded and it is
 * marked PINNED, and last the prior versions are unpinned. Each step's needsToPerformOperation
 * reads the collection's current pin state, so a step whose state is already reached is skipped.
 * The injected fields must be set before getItems is called, because building the list queries
 * _databaseUtils.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.collectionview.pinning.PinUtils;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.OperationList;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.exceptions.DistributionException;
import com.quarivik.experiencelifemag.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class PinCollectionOperationList extends OperationList {
   @Inject OperationFactory _operationFactory;
   @Inject PinUtils _pinUtils;
   @Inject PinManager _pinManager;
   @Inject DatabaseUtils _databaseUtils;

   private final CollectionElement _collectionElement;
   private final FilteredCollection _collection;
   /**
    * Lazily filled cache of other versions that carry a pin state; both the clear step and the
    * unpin step iterate over this same list.
    */
   private List<FilteredCollection> _priorPinnedVersions;

   public PinCollectionOperationList(CollectionElement collectionElement, FilteredCollection collection) {
      this._collectionElement = collectionElement;
      this._collection = collection;
   }

   public Collection getCollection() {
      return _collection;
   }


   private List<FilteredCollection> priorPinnedVersions() {
      if (_priorPinnedVersions == null) {
         // Queries by the collection's entity id and passes its own id; the resulting list is
         // filtered in place below, so it has to be mutable.
         _priorPinnedVersions = _databaseUtils.getOtherVersionFilteredCollections(_collection.getEntityId(), _collection.getId());

         Iterator<FilteredCollection> iterator = _priorPinnedVersions.iterator();
         while (iterator.hasNext()) {
            FilteredCollection collection = iterator.next();
            // Versions whose state is NONE are dropped, so only versions with some pin state get
            // cleared and unpinned; for example, 3 returned versions with 1 at NONE yield 2 clear
            // steps and 2 unpin steps.
            if (collection.isPinStateSet(FilteredCollection.PinState.NONE)) {
               iterator.remove();
            }
         }
      }

      return _priorPinnedVersions;
   }

   /**
    * Builds one step per prior pinned version; each step resumes that version's own clear-flags
    * operation.
    */
   private List<OperationListItem> clearPinFlagsOnPriorVersions() {
      final List<OperationListItem> ops = new ArrayList<>();
      for (final FilteredCollection priorVersion : priorPinnedVersions()) {
         ops.add(new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
               return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
               Operation op = priorVersion.getOrCreateClearPinFlagsOperation();
               op.resume();
               return op;
            }

            @Override
            public void onFailure(Operation op) throws Exception {
            }

            // Returns false so that failing to clear one prior version is not reported as terminal
            // for the list.
            @Override
            public boolean isFailureTerminal() {
               return false;
            }
         });
      }
      return ops;
   }

   /**
    * Builds one step per prior version, each handing the version to PinManager.unpinCollection and
    * returning that manager's operation.
    */
   private List<OperationListItem> unpinPriorVersions() {
      final List<OperationListItem> ops = new ArrayList<>();
      for (final FilteredCollection priorVersion : priorPinnedVersions()) {
         ops.add(new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
               return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
               return _pinManager.unpinCollection(priorVersion);
            }

            @Override
            public void onFailure(Operation op) throws Exception {
            }

            @Override
            public boolean isFailureTerminal() {
               return false;
            }
         });
      }
      return ops;
   }

   @Override
   protected OperationListItem[] getItems() {
      OperationListItem setPinInProgress = new OperationListItem() {
         @Override
         public boolean needsToPerformOperation() {
            // Starts a pin from an unpinned collection or retries one that ended in error; a
            // collection that is already PIN_IN_PROGRESS or PINNED skips this step.
            return _collection.isPinStateSet(FilteredCollection.PinState.NONE)
                  || _collection.isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR);
         }

         @Override
         public Operation<OperationProgress> submitOperation() throws Exception {
            Operation op = _collection.getOrCreateSetPinInProgressOperation();
            op.resume();
            return op;
         }

         @Override
         public void onFailure(Operation op) throws Exception {
         }
      };

      OperationListItem downloadCollectionPagedChunks = new OperationListItem() {
         @Override
         public boolean needsToPerformOperation() {
            // Runs only while the pin is in progress, so every page of the collection is loaded
            // before its elements are downloaded.
            return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS);
         }

         @Override
         public Operation<OperationProgress> submitOperation() throws Exception {
            Operation op = _collection.getOrCreatePinPagedChunksOperation();
            op.resume();
            return op;
         }

         @Override
         public void onFailure(Operation op) throws Exception {
            // A failure while paging or downloading goes to the shared handler, which can move the
            // collection to PINNED_WITH_ERROR.
            PinCollectionOperationList.this.onFailure(op);
         }
      };

      OperationListItem downloadCollectionElements = new OperationListItem() {
         @Override
         public boolean needsToPerformOperation() {
            return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS);
         }

         @Override
         public Operation<OperationProgress> submitOperation() throws Exception {
            // This step builds a fresh bucket from the factory and calls start(), while the state
            // steps fetch an existing operation from the collection and resume it.
            Operation op = _operationFactory.createCollectionElementsDownloadOperationBucket(_collectionElement, _collection);
            op.start();
            return op;
         }

         @Override
         public void onFailure(Operation op) throws Exception {
            PinCollectionOperationList.this.onFailure(op);
         }
      };

      OperationListItem setPinned = new OperationListItem() {
         @Override
         public boolean needsToPerformOperation() {
            // Gated on PIN_IN_PROGRESS as well, so a collection set to PINNED_WITH_ERROR by a
            // failed download does not get marked PINNED.
            return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS);
         }

         @Override
         public Operation<OperationProgress> submitOperation() throws Exception {
            Operation op = _collection.getOrCreateSetPinnedOperation();
            op.resume();
            return op;
         }

         @Override
         public void onFailure(Operation op) throws Exception {
         }
      };

      // The steps for prior versions surround the new pin: flags are cleared before it starts, and
      // the versions are unpinned only after the new collection is marked PINNED.
      List<OperationListItem> operationListItems = clearPinFlagsOnPriorVersions();
      operationListItems.add(setPinInProgress);
      operationListItems.add(downloadCollectionPagedChunks);
      operationListItems.add(downloadCollectionElements);
      operationListItems.add(setPinned);
      operationListItems.addAll(unpinPriorVersions());

      return operationListItems.toArray(new OperationListItem[operationListItems.size()]);
   }

   /**
    * Only a DistributionException that PinUtils judges not recoverable changes state; any other
    * throwable, or none, leaves the collection PIN_IN_PROGRESS.
    */
   private void onFailure(Operation op) throws Exception {
      Throwable throwable = op.getThrowable();
      if (throwable instanceof DistributionException && !_pinUtils.isRecoverableException((DistributionException) throwable)) {
         Operation operation = _collection.getOrCreateSetPinnedWithErrorOperation();
         operation.start();
         // Blocks until the error state is stored, so the failure handling finishes only after the
         // collection is in PINNED_WITH_ERROR.
         operation.waitForCompletion();
      }
   }

   @Override
   public String getThreadDescription() {
      // The collection's display name labels the thread that runs this list.
      return _collection.getName();
   }
}
