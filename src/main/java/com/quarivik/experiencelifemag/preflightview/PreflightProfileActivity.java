/*
 * Shows the signed-in user's display name, with a back toolbar and a sign-out entry. The role,
 * company and address views are hidden. Tapping sign-out opens a confirmation dialog. Confirming
 * logs out through the Adobe auth manager and unpins all collections. A logout observer,
 * registered only while the activity is resumed, finishes the activity when logout succeeds.
 */
package com.quarivik.experiencelifemag.preflightview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.auth.AdobeUXAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.IAdobeAuthLogoutObserver;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.DpsActivity;

import javax.inject.Inject;

public class PreflightProfileActivity extends DpsActivity {
    private ImageView _profileAccountImageView;
    private Toolbar _toolbar;
    private TextView _titleTextView;
    private TextView _profileNameTextView;
    private TextView _roleNameTextView;
    private TextView _companyNameTextView;
    private TextView _addressTextView;
    private View _signOutTextView;
    /**
     * Built on the first sign-out tap and reused for later taps.
     */
    private AlertDialog _logoutDialog;

    // DI
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    PinManager _pinManager;

    /**
     * Kept in a field so that onPause() unregisters the same observer instance that onResume()
     * registered.
     */
    IAdobeAuthLogoutObserver _logoutClient = null;

    public PreflightProfileActivity() {
        // Injection runs in the constructor, so _deviceUtils and _pinManager are set before
        // onCreate().
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preflight_profile);

        _toolbar = (Toolbar) findViewById(R.id.profile_toolbar);

        _titleTextView = (TextView) findViewById(R.id.profile_title);
        _titleTextView.setText(R.string.preflight_my_account);

        _toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        _toolbar.setNavigationContentDescription(R.string.preflight_drawer_my_projects);
        // The toolbar's back arrow behaves like the hardware back key.
        _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _profileAccountImageView = (ImageView) findViewById(R.id.drawer_profile_picture);

        _profileNameTextView = (TextView) findViewById(R.id.profile_name_text_view);
        _roleNameTextView = (TextView) findViewById(R.id.role_name_text_view);
        _companyNameTextView = (TextView) findViewById(R.id.company_name_text_view);
        _addressTextView = (TextView) findViewById(R.id.address_text_view);

        _signOutTextView = findViewById(R.id.sign_out);
        _signOutTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logOut();
            }
        });

        // The name comes from the shared auth manager's current user profile.
        AdobeAuthUserProfile profile = AdobeAuthManager.sharedAuthManager().getUserProfile();
        _profileNameTextView.setText(profile.getDisplayName());
        _roleNameTextView.setVisibility(View.GONE);
        _companyNameTextView.setVisibility(View.GONE);
        _addressTextView.setVisibility(View.GONE);

        updateProfilePicture();

        _logoutClient = new IAdobeAuthLogoutObserver() {
            @Override
            public void onSuccess() {
                // Closing the profile screen is the only reaction to a successful logout. It is
                // delivered only while the activity is resumed.
                finish();
            }

            @Override
            public void onError(AdobeAuthException authError) {
                DpsLog.e(DpsLogCategory.PREFLIGHT, "Error in Logout: %s", authError);
            }
        };
    }

    private void updateProfilePicture() {
        // Intentionally left empty
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause(), so the observer receives logout results only
        // while this screen is in the foreground.
        AdobeAuthManager.sharedAuthManager().registerLogoutClient(this._logoutClient);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdobeAuthManager.sharedAuthManager().unregisterLogoutClient(this._logoutClient);
    }

    private void logOut() {
        DpsLog.d(DpsLogCategory.PREFLIGHT, "SUSI: Sign out pressed");
        if (_logoutDialog == null) {
            // The decline button has a null listener, so it only dismisses the dialog.
            _logoutDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.preflight_sign_out_confirmation_title)
                    .setMessage(R.string.preflight_sign_out_confirmation)
                    .setNegativeButton(R.string.preflight_sign_out_decline, null)
                    .setPositiveButton(R.string.preflight_sign_out,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logout is requested before collections are unpinned. The
                                    // observer's onSuccess() then finishes the activity.
                                    AdobeUXAuthManager.getSharedAuthManager().logout();
                                    _pinManager.unpinAllCollections();
                                }
                    }).create();

            // The ids are set when the dialog is shown because getButton() is called on the live
            // dialog. Each later show sets the same ids again.
            _logoutDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button button = ((AlertDialog) dialog)
                            .getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setId(R.id.preflight_signout_dialog_positive);

                    button = ((AlertDialog) dialog)
                            .getButton(AlertDialog.BUTTON_NEGATIVE);
                    button.setId(R.id.preflight_signout_dialog_negative);
                }
            });
        }

        // Stops a second tap from calling show() on a dialog that is already visible.
        if (!_logoutDialog.isShowing()) {
            _logoutDialog.show();
        }
    }
}
