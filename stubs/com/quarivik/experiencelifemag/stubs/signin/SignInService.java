// Stand-in for the publisher's sign-in service, which checks a reader's user name and password.
// Accounts are held in memory. None ship with the app: only test code adds one, so with none every
// sign-in is refused.
package com.quarivik.experiencelifemag.stubs.signin;

import java.util.HashMap;
import java.util.Map;

public final class SignInService {

    private static final SignInService INSTANCE = new SignInService();

    private final Map<String, String> _passwords = new HashMap<String, String>();

    private SignInService() {
    }

    public static SignInService getInstance() {
        return INSTANCE;
    }

    /**
     * Creates or replaces an account.
     */
    public synchronized void addAccount(String username, String password) {
        _passwords.put(username, password);
    }

    /**
     * True when an account with this user name exists and the password matches.
     */
    public synchronized boolean signIn(String username, String password) {
        String expected = _passwords.get(username);
        return expected != null && expected.equals(password);
    }
}
