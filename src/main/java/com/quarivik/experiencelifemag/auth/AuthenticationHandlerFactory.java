package com.quarivik.experiencelifemag.auth;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This is a factory that creates AuthenticationHandler instances for a
 * NativeAuthenticationFragment and injects them from the application object graph.
 */
@Singleton
public class AuthenticationHandlerFactory {

    @Inject
    ObjectGraph _applicationGraph;

    @Inject
    public AuthenticationHandlerFactory() {
        // this is a singleton and will only be called once.
    }

    /**
     * The handler needs a constructor argument, so it is built here and then field-injected; a
     * null fragment throws before injection.
     */
    public AuthenticationHandler createAuthenticationHandler(
            NativeAuthenticationFragment authFragment) {
        AuthenticationHandler handler = new AuthenticationHandler(authFragment);
        _applicationGraph.inject(handler);
        return handler;
    }

}
