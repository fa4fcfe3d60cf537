package com.quarivik.experiencelifemag.auth;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.ViewerException;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.SignInOperation;
import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/** 
 * This class handles the authentication of a user from the authentication dialog. We make
 * use of signals in the AuthenticationModel to wait for the outcome of an authentication
 * attempt and then respond appropriately, presenting an error to the user if
 * authentication fails.
 */
public class AuthenticationHandler {

    @Inject
    AuthenticationModel _authenticationModel;

    @Inject
    SettingsService _settingsService;

    @Inject
    ThreadUtils _threadUtils;

    private final NativeAuthenticationFragment _authFragment;

    /**
     * This ensures that we have a good pointer to the dialog we'll be working with.
     * Instances are created via the AuthenticationHandlerFactory.
     * 
     * @param authFragment This is the dialog fragment we're handling.
     */
    protected AuthenticationHandler(NativeAuthenticationFragment authFragment) {
        DpsLog.d(DpsLogCategory.AUTH_VIEW, "Now creating new handler.");
        // Rejecting null here lets every later method use _authFragment without checks.
        if (authFragment == null) {
            throw new IllegalArgumentException(
                    "AuthenticationHandler must be created with a non-null AuthenticationFragment");
        }
        _authFragment = authFragment;
    }

    /**
     * This method takes the data in the dialog and attempts to authenticate the user. It
     * also responds to the authentication attempt.
     */
    public void handleAuthentication() {
        // Clear the error text.
        _authFragment.clearError();
        // Errors are always cleared, but nothing is attached or started unless the fragment
        // reports it is ready.
        if (_authFragment.isReadyToStartAuthentication()) {
            // Start displaying a loading screen of some sort.
            _authFragment.showProgressDialog();

            // Attach the handler.
            attach();

            // Actually do the authentication.
            SignInOperation op = _authenticationModel.signIn(_authFragment.getAuthId(),
                    _authFragment.getPassword());

            // Now wait to see the value come back.
            if (op != null) {
                // signIn returns null when another state-changing operation is already current or
                // the start failed; no done handler is added then.
                op.getWorkDoneSignal().add(_signInDoneHandler);
            }
        }
    }

    /**
     * A method to attach our handler to the signal that the AuthenticationModel provides
     * to us.
     */
    public void attach() {
        // handleAuthentication calls this before signIn, so the change handler is listening before
        // the sign-in operation starts.
        _authenticationModel.getChangedSignal().add(_changeHandler);
        DpsLog.d(DpsLogCategory.AUTH_VIEW, "just attached handler");
    }

    /**
     * A method to remove our handler from the signal of the AuthenticationModel.
     */
    public void detach() {
        DpsLog.d(DpsLogCategory.AUTH_VIEW, "now detaching handler");
        _authenticationModel.getChangedSignal().remove(_changeHandler);

        // Also, we need to remove our handler listening for the operation to be completed,
        // if it happened to be a signInOperation.
        Operation<?> oldOp = _authenticationModel.getCurrentStateChangingOperation();
        // Only a SignInOperation can hold _signInDoneHandler; a null or other operation fails
        // instanceof and needs no cleanup.
        if (oldOp instanceof SignInOperation) {
            ((SignInOperation) oldOp).getWorkDoneSignal().remove(_signInDoneHandler);
        }
    }

    /**
     * A handler for the AuthenticationModel changed signal that will bring us the response
     * to any authentication.
     * 
     * This is registered when the user first attempts to sign-in.
     */
    private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {

        @Override
        public void onDispatch(List<PropertyChange<AuthenticationModel>> data) {
            // One dispatch can carry several property changes; only the current-operation change
            // is acted on.
            for (PropertyChange<AuthenticationModel> change : data) {
                // Only continue if this is the change we care about.
                if (change.getPropertyName().equals("currentStateChangingOperation")) {
                    // Reads the model's current operation rather than the change's new value.
                    Operation<?> currentOp = _authenticationModel.getCurrentStateChangingOperation();
                    // addOnce drops the handler after its first dispatch; a null or non-sign-in
                    // operation is skipped by instanceof.
                    if (currentOp instanceof SignInOperation) {
                        // This will respond to the completion of the sign in operation.
                        ((SignInOperation) currentOp).getWorkDoneSignal().addOnce(_signInDoneHandler);
                    }
                }
            }
        }
    };

    private final Signal.Handler<Operation<Void>> _signInDoneHandler = new Signal.Handler<Operation<Void>>() {

        @Override
        public void onDispatch(Operation<Void> operation) {
            // The throwable is read on the dispatching thread, and the response is posted to the
            // UI thread because it updates the fragment.
            final Throwable throwable = operation.getThrowable();
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    respondToAuthentication(throwable);
                }
            });
        }
    };

    /**
     * This is the method that responds to the authentication response we get when the
     * authentication operation completes.
     * 
     * This is called via another Handler registered when a sign-in operation begins.
     */
    public void respondToAuthentication(Throwable t) {
        // First off, this has finished completely. Make sure we close the progressDialog.
        _authFragment.dismissProgressDialog();

        // If the user is now signed in, close the dialog; otherwise show an error.
        if (_authenticationModel.isSignedIn()) {
            // State-loss-tolerant dismissal, since this runs from a posted runnable that can
            // arrive after the fragment's state was saved.
            _authFragment.dismissAllowingStateLoss();
        } else if (t instanceof ViewerException && ((ViewerException) t).temporary) {
            // Only a ViewerException flagged temporary gets the temporary message; any other
            // throwable, or none, gets the permanent one.
            _authFragment.showTransientError(MainApplication
                    .getResourceString(R.string.authenticationFailedTemporary));
        } else {
            _authFragment.showTransientError(MainApplication
                    .getResourceString(R.string.authenticationFailedNotTemporary));
        }
        // Detaches on every outcome, so a finished attempt leaves no handlers behind; the next
        // attempt attaches again.
        detach();
    }

}
