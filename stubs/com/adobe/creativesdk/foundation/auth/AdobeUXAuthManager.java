// Stand-in for the Creative SDK sign-in (not available here). No account ships with it: only test
// code adds one (AdobeAuthIdentityManagementService.addAccount); until a user signs in with one
// there is no profile and no access token.
package com.adobe.creativesdk.foundation.auth;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

/**
 * The public face of the sign-in.
 */
public class AdobeUXAuthManager {

    private static final AdobeUXAuthManager INSTANCE = new AdobeUXAuthManager();

    private AdobeUXAuthManager() {
    }

    public static AdobeUXAuthManager getSharedAuthManager() {
        return INSTANCE;
    }

    /**
     * Signs the user out; registered logout observers learn the result later.
     */
    public void logout() {
        AdobeAuthManager.sharedAuthManager().logout();
    }
}
