// Stand-in for the Creative SDK sign-in (not available here). No account ships with it: only test
// code adds one (AdobeAuthIdentityManagementService.addAccount); until a user signs in with one
// there is no profile and no access token.
package com.adobe.creativesdk.foundation.auth;

/**
 * The signed-in user.
 */
public class AdobeAuthUserProfile {

    private final String _displayName;

    public AdobeAuthUserProfile(String displayName) {
        _displayName = displayName;
    }

    public String getDisplayName() {
        return _displayName;
    }
}
