package com.quarivik.experiencelifemag.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This is a factory that provides new instances of the AuthProgressDialog.
 */
@Singleton
public class AuthProgressDialogFactory {

	@Inject
	public AuthProgressDialogFactory() {
		// this is a singleton and will only be called once.
	}
	
    /**
     * Each call returns a new dialog, so each caller owns the instance it gets and nothing is
     * shared.
     */
    public AuthProgressDialog createAuthProgressDialog () {
    	return new AuthProgressDialog();
    }
	
}
