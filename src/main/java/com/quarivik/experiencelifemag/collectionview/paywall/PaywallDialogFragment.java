/*
 * Shows a full-screen translucent paywall for one collection and closes it once it is no longer
 * needed. showDialog passes only the collection id in the fragment arguments; onAttach injects the
 * dependencies, then onCreateDialog reloads the collection from the database, builds the paywall
 * view and subscribes two handlers. One handler dismisses the dialog when the user signs in, the
 * other when an entitlement matches one of the collection's product ids; onDestroyView
 * unsubscribes both. The shared tag "PaywallDialog" stops showDialog from adding a second copy and
 * lets dismissDialog find the current one.
 */
package com.quarivik.experiencelifemag.collectionview.paywall;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.DatabaseUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PaywallDialogFragment extends DialogFragment {
    // region Dependency Injection

    @Inject AuthenticationModel _authenticationModel;
    @Inject DatabaseUtils _databaseUtils;
    @Inject EntitlementService _entitlementService;
    @Inject ViewFactory _viewFactory;

    // endregion

    private Collection _collection = null;
    private PaywallView _paywallView = null;

    /**
     * Does nothing for a null activity or when a paywall is already showing; collection must be
     * non-null, and only its id travels in the arguments so onCreateDialog can reload it.
     */
    public static void showDialog(Activity activity, Collection collection) {
        FragmentManager fm = activity == null ? null : activity.getFragmentManager();
        if (fm == null || fm.findFragmentByTag("PaywallDialog") != null) {
            return;
        }

        final PaywallDialogFragment paywallDialogFragment = new PaywallDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("collectionId", collection.getId());
        paywallDialogFragment.setArguments(bundle);
        paywallDialogFragment.show(fm, "PaywallDialog");
        // Running the pending transaction at once makes the fragment findable by tag straight
        // away, so a second showDialog call right after this one sees it and returns.
        fm.executePendingTransactions();
    }

    /**
     * Does nothing when the activity is null or no fragment is registered under the paywall tag.
     */
    public static void dismissDialog(Activity activity) {
        FragmentManager fm = activity == null ? null : activity.getFragmentManager();
        if (fm != null) {
            DialogFragment fragment = (DialogFragment) fm.findFragmentByTag("PaywallDialog");
            if (fragment != null) {
                fragment.dismiss();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Injection happens here, before onCreateDialog, which uses every injected field; the cast
        // requires the application context to be a MainApplication.
        super.onAttach(activity);
        ((MainApplication) activity.getApplicationContext()).getApplicationGraph().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Missing arguments and a missing id fail with different exception types.
        if (bundle == null) {
            throw new IllegalArgumentException("We should have a bundle containing a Collection Id");
        }

        String collectionId = bundle.getString("collectionId");
        if (collectionId == null) {
            throw new IllegalStateException("Bundle should contain a Collection Id");
        }

        // The result is not checked for null here; it goes to the view factory as returned, and
        // the entitlement handler skips its check when it is null.
        _collection = _databaseUtils.getCollection(collectionId);

        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // The collection is passed as both the third and fourth arguments, with null as the
        // second.
        _paywallView = _viewFactory.createPaywallView(  getActivity(),
                                                        null,
                                                        _collection,
                                                        _collection);
        // These subscriptions are made each time a dialog is created and removed in onDestroyView;
        // the two places must stay paired so no handler outlives the view.
        _authenticationModel.getChangedSignal().add(_authenticationChangedHandler);
        _entitlementService.getEntitlementsChangedSignal().add(_entitlementsChangedHandler);

        // Brings the view in line with the current sign-in state before display, since the handler
        // below reacts only to later changes.
        _paywallView.updateAuthenticationState();

        dialog.setContentView(_paywallView);
        // The window pans rather than resizes when the soft keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _authenticationModel.getChangedSignal().remove(_authenticationChangedHandler);
        _entitlementService.getEntitlementsChangedSignal().remove(_entitlementsChangedHandler);
    }

    /**
     * Scans each change for the "isSignedIn" property and dismisses only when the model now
     * reports signed in, so a sign-out changes nothing; dismissAllowingStateLoss lets it close
     * even after the activity state has been saved.
     */
    private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _authenticationChangedHandler =
            new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
                @Override
                public void onDispatch(List<PropertyChange<AuthenticationModel>> data) {
                    for(PropertyChange<AuthenticationModel> change : data) {
                        if (change.getPropertyName().equals("isSignedIn")) {
                            if (_authenticationModel.isSignedIn()) {
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                }
            };

    /**
     * data is the user's entitlement list; Collections.disjoint is false when any element is
     * shared, e.g. entitlements [a, b] against product ids [b, c] share b, so the dialog closes.
     */
    private final Signal.Handler<List<String>> _entitlementsChangedHandler =
            new Signal.Handler<List<String>>() {
                @Override
                public void onDispatch(List<String> data) {
                    if (_collection != null) {
                        // If the intersection of the user entitlements and the collection product ids is non empty
                        // then we are no longer paywalled
                        if (!Collections.disjoint(data, _collection.getProductIds())) {
                            dismissAllowingStateLoss();
                        }
                    }
                }
            };
}
