/*
 * Asks the user to confirm an unpin, or to retry or abandon a failed pin, for one collection.
 * showDialog passes the collection element id and collection id in the arguments, onAttach injects
 * the dependencies, and onCreateDialog reloads both objects and picks the message and button
 * behaviour from the collection's pin state and the pin manager's current operation. In retry
 * cases "yes" pins again and "no" unpins on the background executor; otherwise "yes" unpins on the
 * executor and "no" only closes.
 */
package com.quarivik.experiencelifemag.collectionview.pinning;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.OperationState;
import com.quarivik.experiencelifemag.operation.exceptions.DistributionException;
import com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList;
import com.quarivik.experiencelifemag.utils.DatabaseUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;

import javax.inject.Inject;

public class PinCollectionDialogFragment extends DialogFragment {

    // region Dependency Injection

    @Inject PinManager _pinManager;
    @Inject BackgroundExecutor _executor;
    @Inject CollectionEvents _collectionEvents;
    @Inject DatabaseUtils _databaseUtils;


    // endregion

    private CollectionElement _collectionElement = null;
    private FilteredCollection _collection = null;

    /**
     * Both arguments must be non-null; only their ids go into the bundle, and the tag check stops
     * a second copy from being added.
     */
    public static void showDialog(Activity activity, CollectionElement collectionElement, FilteredCollection collection) {
        FragmentManager fm = activity == null ? null : activity.getFragmentManager();
        if (fm == null || fm.findFragmentByTag("PinCollectionDialog") != null) {
            return;
        }

        final PinCollectionDialogFragment pinCollectionDialogFragment = new PinCollectionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("collectionElementId", collectionElement.getId());
        bundle.putString("collectionId", collection.getId());
        pinCollectionDialogFragment.setArguments(bundle);
        pinCollectionDialogFragment.show(fm, "PinCollectionDialog");
        // Running the transaction now makes the fragment findable by tag immediately, so a
        // repeated call returns early.
        fm.executePendingTransactions();
    }

    @Override
    public void onAttach(Activity activity) {
        // Injection here precedes onCreateDialog, which uses every injected field.
        super.onAttach(activity);
        ((MainApplication) activity.getApplicationContext()).getApplicationGraph().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("We should have a bundle containing a Collection Id");
        }

        // -1 stands for "absent", so an element whose real id is -1 is rejected too.
        int collectionElementId = bundle.getInt("collectionElementId", -1);
        if (collectionElementId == -1) {
            throw new IllegalStateException("Bundle should contain a CollectionElement Id");
        }

        // The lookup runs under the shared CollectionElement lock; a SQLException is swallowed,
        // leaving _collectionElement null while the dialog is still built.
        synchronized (CollectionElement.DATABASE_LOCK) {
            try {
                _collectionElement = CollectionElement.getDao().queryForId(collectionElementId);
            }
            catch (SQLException exception) {

            }
        }

        String collectionId = bundle.getString("collectionId");
        if (collectionId == null) {
            throw new IllegalStateException("Bundle should contain a Collection Id");
        }

        // The pin-state checks below call this result directly, so a collection must exist for
        // this id.
        _collection = _databaseUtils.getFilteredCollection(collectionId);

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(getActivity());

        // All four are final because the button listeners capture them, and each branch assigns
        // every one exactly once.
        final boolean retry;
        final String message;
        final int positiveBtnCaptionResourceId;
        final int negativeBtnCaptionResourceId;

        // Branch order matters: a fully pinned collection offers an unpin, with its title
        // formatted into the prompt.
        if (_collection.isPinStateSet(FilteredCollection.PinState.PINNED)) {
            retry = false;
            message = String.format(
                                    getResources().getString(R.string.unpin_pinned_collection),
                                    _collection.getTitle());
            positiveBtnCaptionResourceId = R.string.yes;
            negativeBtnCaptionResourceId = R.string.no;
        }
        else if (_collection.isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR)) {
            // Pinned with an error offers a retry using the content-not-found message.
            retry = true;
            message = getResources().getString(R.string.repin_failed_collection_content_not_found);
            positiveBtnCaptionResourceId = R.string.yes;
            negativeBtnCaptionResourceId = R.string.no;
        }
        else {
            // Otherwise a FAILED operation offers a retry, with the no-internet message only for a
            // DistributionException coded NETWORK_UNAVAILABLE and the content-not-found message
            // for any other throwable.
            PinCollectionOperationList operation = _pinManager.getPinOperation(_collection);
            if (operation != null && OperationState.FAILED == operation.getState()) {
                retry = true;
                Throwable throwable = operation.getThrowable();
                if (throwable instanceof DistributionException &&
                        ((DistributionException) throwable).getErrorCode() == ViewerExceptionCode.NETWORK_UNAVAILABLE) {
                    message = getResources().getString(R.string.repin_failed_collection_no_internet);
                }
                else {
                    message = getResources().getString(R.string.repin_failed_collection_content_not_found);
                }
                DpsLog.d(DpsLogCategory.PINNING,
                         "Pin dialog showing message %s due to throwable %s and error code %s",
                         message,
                         throwable,
                         throwable instanceof DistributionException ? ((DistributionException) throwable).getErrorCode() : null);
                positiveBtnCaptionResourceId = R.string.yes;
                negativeBtnCaptionResourceId = R.string.no;
            }
            else {
                // With no operation, or one not failed, the prompt offers to cancel by unpinning.
                retry = false;
                message = getResources().getString(R.string.unpin_inprogress_collection);
                positiveBtnCaptionResourceId = R.string.yes;
                negativeBtnCaptionResourceId = R.string.no;
            }
        }
        // The message passes through Html.fromHtml, so markup in the resource strings or the
        // collection title is rendered.
        adBuilder.setMessage(Html.fromHtml(message));

        adBuilder.setPositiveButton(positiveBtnCaptionResourceId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Retry re-pins on the calling thread, passing the element loaded above, which may
                // be null.
                if (retry) {
                    _pinManager.pinCollection(_collectionElement, _collection);
                } else {
                    // unpin runs on the background executor
                    _executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The state is read when the task runs, not when the button is
                            // pressed; a pin still in progress is recorded as a user cancellation
                            // before the unpin.
                            if( _collection.isPinStateSet( FilteredCollection.PinState.PIN_IN_PROGRESS ) )
                            {
                                _collectionEvents.trackDownloadTerminatedByUserCancellation(_collection);
                            }

                            _pinManager.unpinCollection(_collection);
                        }
                    });

                }
                // The dialog closes at once without waiting for the background task.
                dialog.dismiss();
            }
        });

        adBuilder.setNegativeButton(negativeBtnCaptionResourceId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // "No" in a retry case abandons the pin by unpinning on the executor; in other
                // cases it only closes.
                if( retry )
                {
                    _executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            _pinManager.unpinCollection(_collection);
                        }
                    });
                }
                dialogInterface.dismiss();
            }
        });

        AlertDialog ad = adBuilder.create();
        ad.show();
        ((TextView)ad.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);

        return ad;
    }

}
