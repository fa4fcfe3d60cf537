package com.quarivik.experiencelifemag.auth;

import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.stubs.signin.SignInService;

/**
 * Signs the reader in with a user name and password against the sign-in service. The state lives
 * for the process; a change is dispatched as "isAuthenticated" with Boolean values.
 */
public class BasicAuthenticationProvider implements AuthenticationProvider {

    private final SignalFactory.SignalImpl<PropertyChange<AuthenticationProvider>> _changedSignal;
    private final SignInService _signInService;

    private boolean _isAuthenticated = false;

    public BasicAuthenticationProvider(SignalFactory signalFactory, SignInService signInService) {
        _changedSignal = signalFactory.createSignal();
        _signInService = signInService;
    }

    /**
     * The session is not used by this provider. A refused sign-in leaves the current state as it
     * is.
     */
    @Override
    public boolean authenticate(String username, String password, String session)
            throws Exception {
        boolean authenticated = _signInService.signIn(username, password);
        if (authenticated) {
            setAuthenticated(true);
        }
        return authenticated;
    }

    @Override
    public void logout() {
        setAuthenticated(false);
    }

    @Override
    public synchronized boolean isAuthenticated() {
        return _isAuthenticated;
    }

    @Override
    public boolean isAuthenticationEnabled() {
        return true;
    }

    @Override
    public boolean isAuthenticationUsingWebView() {
        return false;
    }

    @Override
    public Signal<PropertyChange<AuthenticationProvider>> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * Dispatches only a real change, outside the lock.
     */
    private void setAuthenticated(boolean authenticated) {
        boolean oldValue;
        synchronized (this) {
            oldValue = _isAuthenticated;
            _isAuthenticated = authenticated;
        }
        if (oldValue != authenticated) {
            _changedSignal.dispatch(new PropertyChange<AuthenticationProvider>(this,
                    "isAuthenticated", oldValue, authenticated));
        }
    }
}
