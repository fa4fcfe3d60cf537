// Stand-in for the Creative SDK sign-in (not available here). No account ships with it: until
// test code signs a user in through AdobeAuthIdentityManagementService.setSession there is no
// profile and no access token.
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;

/**
 * Holds the session: the signed-in user's profile and access token.
 */
public class AdobeAuthIdentityManagementService {

    private static final AdobeAuthIdentityManagementService INSTANCE =
            new AdobeAuthIdentityManagementService();

    private AdobeAuthUserProfile _userProfile;
    private String _accessToken;

    private AdobeAuthIdentityManagementService() {
    }

    public static AdobeAuthIdentityManagementService getSharedInstance() {
        return INSTANCE;
    }

    /**
     * Signs a user in (test code only); null values end the session.
     */
    public synchronized void setSession(AdobeAuthUserProfile userProfile, String accessToken) {
        _userProfile = userProfile;
        _accessToken = accessToken;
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
