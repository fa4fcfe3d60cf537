/*
 * Text watcher tied to one input view of the authentication fragment: after each edit it asks the
 * fragment to clear the transient error for that view id, passing itself and its error text. The
 * other two callbacks do nothing.
 */
package com.quarivik.experiencelifemag.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;

public class ErrorClearingTextWatcher implements TextWatcher {

    /**
     * These defaults are overwritten by the only constructor.
     */
    private String _errorText = null;
    private int _myViewId = -1;
    private NativeAuthenticationFragment _authFragment = null;

    public ErrorClearingTextWatcher(NativeAuthenticationFragment authFragment, int myViewId,
            String myError) {
        _authFragment = authFragment;
        _myViewId = myViewId;
        _errorText = myError;
        DpsLog.d(DpsLogCategory.AUTH_VIEW,
                "Now creating TW for view ID [%d] with message [%s].", _myViewId, _errorText);
    }

    @Override
    public void afterTextChanged(Editable s) {
        _authFragment.clearTransientError(_myViewId, this, _errorText);
        DpsLog.d(DpsLogCategory.AUTH_VIEW,
                "Calling to remove TW for view ID [%d] with message [%s].", _myViewId, _errorText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Exposes the error message this watcher was created for.
     */
    public String getErrorText() {
        return _errorText;
    }
}
