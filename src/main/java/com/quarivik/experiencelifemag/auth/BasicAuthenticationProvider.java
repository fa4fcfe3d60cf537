package com.quarivik.experiencelifemag.auth;

import com.quarivik.experiencelifemag.ViewerException;
import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.HttpUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Signs the reader in with a user name and password against the sign-in service (a form POST to
 * its endpoint setting). The state lives for the process; a change is dispatched as
 * "isAuthenticated" with Boolean values. Authentication is enabled when the app has a sign-in
 * endpoint.
 */
public class BasicAuthenticationProvider implements AuthenticationProvider {

    private final SignalFactory.SignalImpl<PropertyChange<AuthenticationProvider>> _changedSignal;
    private final HttpUtils _httpUtils;
    private final String _signInEndpoint;
    private boolean _isAuthenticated = false;

    public BasicAuthenticationProvider(SignalFactory signalFactory, HttpUtils httpUtils, String signInEndpoint) {
        _changedSignal = signalFactory.createSignal();
        _httpUtils = httpUtils;
        _signInEndpoint = signInEndpoint;
    }

    /**
     * The session is not used by this provider. A refused sign-in leaves the current state as it
     * is and returns false; an unreachable service throws a temporary ViewerException.
     */
    @Override
    public boolean authenticate(String username, String password, String session)
            throws Exception {
        Request request = _httpUtils.createRequestBuilder().url(_signInEndpoint)
                .post(new FormEncodingBuilder().add("username", username).add("password", password).build()).build();
        Response response;
        try {
            response = _httpUtils.getHttpClient().newCall(request).execute();
        } catch (IOException e) {
            ViewerException exception = new ViewerException(ViewerExceptionCode.NETWORK_UNAVAILABLE,
                    "The sign-in service cannot be reached", e);
            exception.temporary = true;
            throw exception;
        }
        response.body().close();
        if (response.isSuccessful()) {
            setAuthenticated(true);
        }
        return response.isSuccessful();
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
        return !_signInEndpoint.isEmpty();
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
