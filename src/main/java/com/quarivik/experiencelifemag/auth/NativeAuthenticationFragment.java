package com.quarivik.experiencelifemag.auth;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;

import javax.inject.Inject;

/**
 * The native sign-in form: a user name field and a password field. Its AuthenticationHandler
 * signs the user in and reports the outcome back here.
 */
public class NativeAuthenticationFragment extends DialogFragment {

    @Inject
    AuthenticationHandlerFactory _authenticationHandlerFactory;
    @Inject
    AuthProgressDialogFactory _authProgressDialogFactory;

    private AuthenticationHandler _authenticationHandler;
    private AuthProgressDialog _progressDialog;

    private EditText _authIdEditText;
    private EditText _passwordEditText;
    private TextView _errorTextView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainApplication) activity.getApplicationContext()).getApplicationGraph().inject(this);
        _authenticationHandler = _authenticationHandlerFactory.createAuthenticationHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_native_authentication, container, false);
        _authIdEditText = (EditText) view.findViewById(R.id.auth_id);
        _passwordEditText = (EditText) view.findViewById(R.id.auth_password);
        _errorTextView = (TextView) view.findViewById(R.id.auth_error);
        view.findViewById(R.id.auth_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _authenticationHandler.handleAuthentication();
            }
        });
        return view;
    }

    /**
     * A sign-in still running when the form goes away must not call back into it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        _authenticationHandler.detach();
        dismissProgressDialog();
    }

    public void clearError() {
        _errorTextView.setText(null);
        _errorTextView.setVisibility(View.GONE);
    }

    /**
     * True when both fields are filled in. An empty field gets an error that clears once the user
     * edits it.
     */
    public boolean isReadyToStartAuthentication() {
        boolean ready = checkFilledIn(_authIdEditText, getString(R.string.auth_id_missing));
        // Both fields are checked, so both errors show at once.
        ready &= checkFilledIn(_passwordEditText, getString(R.string.auth_password_missing));
        return ready;
    }

    private boolean checkFilledIn(EditText editText, String errorText) {
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setError(errorText);
            editText.addTextChangedListener(
                    new ErrorClearingTextWatcher(this, editText.getId(), errorText));
            return false;
        }
        return true;
    }

    public void showProgressDialog() {
        if (_progressDialog == null) {
            _progressDialog = _authProgressDialogFactory.createAuthProgressDialog();
            _progressDialog.show(getFragmentManager(), "AuthProgressDialog");
        }
    }

    public void dismissProgressDialog() {
        if (_progressDialog != null) {
            _progressDialog.dismissAllowingStateLoss();
            _progressDialog = null;
        }
    }

    public String getAuthId() {
        return _authIdEditText.getText().toString();
    }

    public String getPassword() {
        return _passwordEditText.getText().toString();
    }

    /**
     * Shows the message under the fields until the user edits either of them.
     */
    public void showTransientError(String message) {
        _errorTextView.setText(message);
        _errorTextView.setVisibility(View.VISIBLE);
        _authIdEditText.addTextChangedListener(
                new ErrorClearingTextWatcher(this, R.id.auth_id, message));
        _passwordEditText.addTextChangedListener(
                new ErrorClearingTextWatcher(this, R.id.auth_password, message));
    }

    /**
     * Called by the watcher when the view was edited: removes the watcher and the error it stands
     * for, unless a newer error has replaced it.
     */
    public void clearTransientError(int viewId, final ErrorClearingTextWatcher watcher,
            String errorText) {
        View view = getView();
        if (view == null) {
            return;
        }
        final EditText editText = (EditText) view.findViewById(viewId);
        // The watcher is removed after the TextView has finished notifying its watchers: removing
        // it while they are notified would skip or overrun the others.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.removeTextChangedListener(watcher);
            }
        });
        if (errorText.equals(String.valueOf(editText.getError()))) {
            editText.setError(null);
        }
        if (errorText.equals(_errorTextView.getText().toString())) {
            clearError();
        }
    }
}
