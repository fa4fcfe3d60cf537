package com.quarivik.experiencelifemag.preflightview;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.utils.DpsActivity;

/**
 * The preflight sign-in screen: signs the user in to the Creative SDK with a user name and
 * password. Once a user is signed in (there is an access token) it moves on to the projects drawer.
 */
public class PreflightLoginActivity extends DpsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preflight_login);
        findViewById(R.id.preflight_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = ((EditText) findViewById(R.id.preflight_user_name)).getText().toString();
                String password = ((EditText) findViewById(R.id.preflight_password)).getText().toString();
                if (AdobeAuthIdentityManagementService.getSharedInstance().signIn(userName, password)) {
                    PreflightNavigator.goToDrawerActivity(PreflightLoginActivity.this);
                }
                else {
                    ((TextView) findViewById(R.id.preflight_sign_in_message))
                            .setText(R.string.authenticationFailedNotTemporary);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdobeAuthIdentityManagementService.getSharedInstance().getAccessToken() != null) {
            PreflightNavigator.goToDrawerActivity(this);
        }
    }
}
