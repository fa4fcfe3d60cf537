// Stand-in for the Creative SDK sign-in (not available here). No account ships with it: only test
// code adds one (AdobeAuthIdentityManagementService.addAccount); until a user signs in with one
// there is no profile and no access token.
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;

public interface IAdobeAuthLogoutObserver {

    void onSuccess();

    void onError(AdobeAuthException error);
}
