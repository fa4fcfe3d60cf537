// Stand-in for the Creative SDK sign-in (not available here). No account ships with it: only test
// code adds one (AdobeAuthIdentityManagementService.addAccount); until a user signs in with one
// there is no profile and no access token.
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the accounts and the session: the signed-in user's profile and access token.
 */
public class AdobeAuthIdentityManagementService {

    private static final AdobeAuthIdentityManagementService INSTANCE =
            new AdobeAuthIdentityManagementService();

    private final Map<String, String[]> _accounts = new HashMap<String, String[]>();
    private AdobeAuthUserProfile _userProfile;
    private String _accessToken;

    private AdobeAuthIdentityManagementService() {
    }

    public static AdobeAuthIdentityManagementService getSharedInstance() {
        return INSTANCE;
    }

    /**
     * Creates or replaces an account (test code only).
     */
    public synchronized void addAccount(String username, String password, String displayName) {
        _accounts.put(username, new String[] {password, displayName});
    }

    /**
     * Starts a session with a new access token when the account exists and the password matches.
     */
    public synchronized boolean signIn(String username, String password) {
        String[] account = _accounts.get(username);
        if (account == null || !account[0].equals(password)) {
            return false;
        }
        _userProfile = new AdobeAuthUserProfile(account[1]);
        _accessToken = UUID.randomUUID().toString();
        return true;
    }

    public synchronized void signOut() {
        _userProfile = null;
        _accessToken = null;
    }

    /**
     * True for the access token of the running session, as a service checks a bearer token.
     */
    public synchronized boolean isValidAccessToken(String token) {
        return token != null && token.equals(_accessToken);
    }

    public synchronized AdobeAuthUserProfile getUserProfile() {
        return _userProfile;
    }

    /**
     * Null when nobody is signed in.
     */
    public synchronized String getAccessToken() {
        return _accessToken;
    }
}
