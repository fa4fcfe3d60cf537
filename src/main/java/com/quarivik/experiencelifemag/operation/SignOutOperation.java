/*
 * Signs the user out: doWork calls logout on the authentication provider, which is injected after
 * construction and is null until then.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.auth.AuthenticationProvider;

import javax.inject.Inject;

public class SignOutOperation extends Operation<Void> {
	
	@Inject AuthenticationProvider _authenticationProvider;
	
	protected SignOutOperation() { 
		super(true);
	}
	
	@Override
	protected void doWork() throws Throwable {
		_authenticationProvider.logout();
	}
}
