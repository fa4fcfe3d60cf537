package com.quarivik.experiencelifemag.auth;

import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;

/**
 * A small interface that any object that wishes to provide authentication can support.
 */
public interface AuthenticationProvider {

    /**
     * This triggers authentication.
     * 
     * @param username - for the basic auth provider, this is the name of the user.
     * @param password - for the basic auth provider, this is their password.
     * @param session - for collection session auth providers, this is a session ID.
     * @return true if the authentication succeeded, false otherwise.
     * @throws Exception if anything has gone wrong while authenticating.
     */
    public boolean authenticate(String username, String password, String session)
            throws Exception;

    /**
     * This will clear any authentication for this provider.
     */
    public void logout();

    /**
     * Returns whether or not we're currently authenticated.
     */
    public boolean isAuthenticated();

    /**
     * Returns whether or not we have the ability to authenticate.
     */
    public boolean isAuthenticationEnabled();

    /**
     * Returns whether or not we display authentication via web views.
     */
    public boolean isAuthenticationUsingWebView();

    /*
     * An available signal that a listener can use to listen to changes in
     * authentication state.
     */
    public Signal<PropertyChange<AuthenticationProvider>> getChangedSignal();

}
