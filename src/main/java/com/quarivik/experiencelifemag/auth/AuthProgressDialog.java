package com.quarivik.experiencelifemag.auth;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.quarivik.experiencelifemag.R;

/**
 * The indeterminate "signing in" indicator shown while a sign-in runs. The user cannot cancel it;
 * the authentication fragment dismisses it when the attempt ends.
 */
public class AuthProgressDialog extends DialogFragment {

    public AuthProgressDialog() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.auth_signing_in));
        return dialog;
    }
}
