/*
 * Signs in with the username and password stored at construction; doWork hands both to the
 * injected authentication provider with a null third argument.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.auth.AuthenticationProvider;

import javax.inject.Inject;

public class SignInOperation extends Operation<Void> {
	
	@Inject AuthenticationProvider _authenticationProvider;
	
	private final String _username;
	private final String _password;

	protected SignInOperation(String username, String password) {
		super(true);
		_username = username;
		_password = password;
		_isCancelable = true;
	}
	
	@Override
	protected void doWork() throws Throwable {
		_authenticationProvider.authenticate(_username, _password, null);
	}
}
