/*
 * Holds the app-wide signed-in state by wrapping an AuthenticationProvider and republishing its
 * changes on its own changed signal as lists of PropertyChange. Sign-in and sign-out run as
 * operations started on the background executor, with at most one state-changing operation
 * current, tracked by an OperationOwnerDelegate whose switches are also published as a
 * 'currentStateChangingOperation' change. When the provider reports a sign-in or sign-out, stored
 * collection references are marked for updating outside preview apps, and sign-out also unpins
 * collections and relaunches the collection screen.
 */
package com.quarivik.experiencelifemag.auth;

import android.content.Intent;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.controller.LoadAt;
import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.OperationOwner;
import com.quarivik.experiencelifemag.operation.OperationOwnerDelegate;
import com.quarivik.experiencelifemag.operation.SignInOperation;
import com.quarivik.experiencelifemag.operation.SignOutOperation;
import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.DatabaseUtils;
import com.quarivik.experiencelifemag.utils.ModificationKey;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This model tracks whether or not a user is authenticated. It provides a single point
 * to deal with whether a user is actually signed in to the application, and starts
 * sign-in and sign-out operations.
 */
@Singleton
public class AuthenticationModel implements OperationOwner {

    @Inject
    OperationFactory _operationFactory;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    PinManager _pinManager;

    @Inject
    DatabaseUtils _databaseUtils;

    @Inject
    SettingsService _settingsService;

    /**
     * Single outgoing signal for the 'isSignedIn', 'hasAuthentication' and
     * 'currentStateChangingOperation' changes, each built with PropertyChange.createList.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<AuthenticationModel>>> _changedSignal;

    /**
     * Passes null to its super constructor and overrides the change hook so that each time the
     * current state-changing operation is replaced, listeners such as AuthenticationHandler
     * receive a 'currentStateChangingOperation' change carrying the old and new operation.
     */
    private final OperationOwnerDelegate _operationOwnerDelegate = new OperationOwnerDelegate(
            null) {
        @Override
        protected void onStateChangingOperationChange(Operation oldOperation,
                Operation newOperation) {
            _changedSignal.dispatch(PropertyChange.createList(AuthenticationModel.this,
                    "currentStateChangingOperation", oldOperation, newOperation));
        }
    };

    private final AuthenticationProvider _authenticationProvider;

    @Inject
    public AuthenticationModel(SignalFactory signalFactory,
            AuthenticationProvider authenticationProvider) {
        _changedSignal = signalFactory.createSignal();
        _authenticationProvider = authenticationProvider;
        // The handler field is declared below the constructor, but as an instance field
        // initializer it is assigned before this body runs, so a non-null handler is registered
        // here. Nothing in this class ever removes it.
        _authenticationProvider.getChangedSignal().add(_authenticationChangedHandler);
    }

    private final Signal.Handler<PropertyChange<AuthenticationProvider>> _authenticationChangedHandler = new Signal.Handler<PropertyChange<AuthenticationProvider>>() {
        @Override
        public void onDispatch(PropertyChange<AuthenticationProvider> change) {
            // Only 'isAuthenticated' and 'isAuthenticationEnabled' are acted on; any other
            // property name is ignored.
            if (change.getPropertyName().equals("isAuthenticated")) {
                // Restricted content is not re-marked for updates in preview apps.
                if (!_settingsService.isPreview()) {
                    // The provider must send a non-null Boolean as the new value, since it is
                    // unboxed here and again below. For example, a change from false to true marks
                    // references to try a visibility and auto update, while true to false forces
                    // an auto update.
                    if ((Boolean) change.getNewValue()) {
                        markRestrictedContentToTryAutoVisibilityUpdateAndTryAutoUpdate();
                    } else {
                        markRestrictedContentToForceAutoUpdate();
                    }
                }
                // Listeners see the provider's 'isAuthenticated' renamed to 'isSignedIn', matching
                // isSignedIn(), and it is dispatched only after the restricted-content marking has
                // been requested.
                _changedSignal.dispatch(PropertyChange.createList(AuthenticationModel.this,
                        "isSignedIn", change.getOldValue(), change.getNewValue()));

                if (!(Boolean) change.getNewValue()) {
                    // The user is no longer authenticated, so restricted content can no
                    // longer be accessed. Unpin non-entitled collections and head back to
                    // the top level content.
                    _pinManager.unpinNonEntitledCollections();
                    // Expects the current publication to have top-level content; otherwise getId
                    // fails.
                    CollectionElement topLevelElement = MainApplication
                                .getPublication().getCurrent()
                                .getTopLevelContent();
                    // The top-level content's id, carried in the 'load_at' extra, tells
                    // CollectionActivity where to start.
                    LoadAt loadAt = new LoadAt(LoadAt.Type.LOAD_VIA_TOP_LEVEL_CONTENT,
                            topLevelElement.getId());
                    Intent intent = new Intent(MainApplication.getAppContext(),
                            CollectionActivity.class);
                    intent.putExtra("load_at", loadAt);
                    // The activity is started from the application context, so
                    // FLAG_ACTIVITY_NEW_TASK is needed; FLAG_ACTIVITY_CLEAR_TASK clears the
                    // existing task so no earlier screen remains on the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainApplication.getAppContext().startActivity(intent);
                }
            } else if (change.getPropertyName().equals("isAuthenticationEnabled")) {
                // 'isAuthenticationEnabled' is republished as 'hasAuthentication', matching
                // hasAuthentication().
                _changedSignal.dispatch(PropertyChange.createList(AuthenticationModel.this,
                        "hasAuthentication", change.getOldValue(), change.getNewValue()));
            }
        }
    };

    /**
     * The four OperationOwner methods all delegate to _operationOwnerDelegate, whose changes of
     * current operation fire the hook above.
     */
    @Override
    public Operation<?> getCurrentStateChangingOperation() {
        return _operationOwnerDelegate.getCurrentStateChangingOperation();
    }

    @Override
    public void registerOperation(Operation<?> opToAdd) {
        _operationOwnerDelegate.registerOperation(opToAdd);
    }

    @Override
    public void operationComplete(Operation<?> completedOp) {
        _operationOwnerDelegate.operationComplete(completedOp);
    }

    @Override
    public boolean validateKey(ModificationKey key) {
        return _operationOwnerDelegate.validateKey(key);
    }

    public Signal<List<PropertyChange<AuthenticationModel>>> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * Starts a sign-in only when no state-changing operation is current; otherwise it returns null
     * without creating one. For example, if a sign-out is still running, signIn returns null and
     * the caller gets no operation to listen to. It also returns null, after logging a warning,
     * when start throws DoubleStartException.
     */
    public SignInOperation signIn(String username, String password) {
        if (getCurrentStateChangingOperation() == null) {
            SignInOperation op = _operationFactory.createSignIn(this, username, password);
            try {
                op.start(_executor);
                return op;
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return null;
    }

    /**
     * Same rule as signIn: returns null when another state-changing operation is current or when
     * start throws DoubleStartException.
     */
    public SignOutOperation signOut() {
        if (getCurrentStateChangingOperation() == null) {
            SignOutOperation op = _operationFactory.createSignOut(this);
            try {
                op.start(_executor);
                return op;
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return null;
    }

    /**
     * Reads straight from the provider, so it can already report the new state before listeners of
     * the changed signal have run.
     */
    public boolean isSignedIn() {
        return _authenticationProvider.isAuthenticated();
    }

    public boolean isAuthenticationUsingWebView() {
        return _authenticationProvider.isAuthenticationUsingWebView();
    }

    public boolean hasAuthentication() {
        return _authenticationProvider.isAuthenticationEnabled();
    }

    /*
     * Used when the user goes from a logged-in state to a logged-out state: marks all
     * unversioned reference collections that have a hash to be force auto-updated.
     */
    public void markRestrictedContentToForceAutoUpdate() {
        // Each reference is flagged and then persisted in the background one at a time; an empty
        // list does nothing.
        List<UnversionedReference> refs = _databaseUtils
                .getAllUnversionedReferenceCollectionWithHash();
        for (UnversionedReference<FilteredCollection> ref : refs) {
            ref.setForceAutoUpdate(true);
            ref.backgroundPersist();
        }
    }

    /*
     * Used when the user goes from a logged-out state to a logged-in state: marks all
     * unversioned reference collections that have a hash to try a visibility update and
     * an auto update.
     */
    public void markRestrictedContentToTryAutoVisibilityUpdateAndTryAutoUpdate() {
        List<UnversionedReference> refs = _databaseUtils
                .getAllUnversionedReferenceCollectionWithHash();
        for (UnversionedReference<FilteredCollection> ref : refs) {
            ref.setTryAutoVisibilityUpdate(true);
            ref.setTryAutoUpdate(true);
            ref.backgroundPersist();
        }
    }

}
