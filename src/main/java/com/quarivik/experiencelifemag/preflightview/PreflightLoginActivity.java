package com.quarivik.experiencelifemag.preflightview;

import android.os.Bundle;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.utils.DpsActivity;

/**
 * The preflight sign-in screen. Once a user is signed in (there is an access token) it moves on
 * to the projects drawer.
 */
public class PreflightLoginActivity extends DpsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageTextView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        messageTextView.setPadding(padding, padding, padding, padding);
        messageTextView.setText(R.string.preflight_sign_in_required);
        setContentView(messageTextView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdobeAuthIdentityManagementService.getSharedInstance().getAccessToken() != null) {
            PreflightNavigator.goToDrawerActivity(this);
        }
    }
}
