// Stand-in for the Creative SDK sign-in (not available here). No account ships with it: only test
// code adds one (AdobeAuthIdentityManagementService.addAccount); until a user signs in with one
// there is no profile and no access token.
package com.adobe.creativesdk.foundation.internal.auth;

import android.os.Handler;
import android.os.Looper;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs out and tells the registered logout observers, on the main thread after logout returns.
 */
public class AdobeAuthManager {

    private static final AdobeAuthManager INSTANCE = new AdobeAuthManager();

    private final List<IAdobeAuthLogoutObserver> _logoutObservers =
            new ArrayList<IAdobeAuthLogoutObserver>();

    private AdobeAuthManager() {
    }

    public static AdobeAuthManager sharedAuthManager() {
        return INSTANCE;
    }

    /**
     * Null when nobody is signed in.
     */
    public AdobeAuthUserProfile getUserProfile() {
        return AdobeAuthIdentityManagementService.getSharedInstance().getUserProfile();
    }

    public synchronized void registerLogoutClient(IAdobeAuthLogoutObserver observer) {
        if (!_logoutObservers.contains(observer)) {
            _logoutObservers.add(observer);
        }
    }

    public synchronized void unregisterLogoutClient(IAdobeAuthLogoutObserver observer) {
        _logoutObservers.remove(observer);
    }

    /**
     * Ends the session; the observers registered when the result is delivered get onSuccess.
     */
    public void logout() {
        AdobeAuthIdentityManagementService.getSharedInstance().signOut();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IAdobeAuthLogoutObserver> observers;
                synchronized (AdobeAuthManager.this) {
                    observers = new ArrayList<IAdobeAuthLogoutObserver>(_logoutObservers);
                }
                for (IAdobeAuthLogoutObserver observer : observers) {
                    observer.onSuccess();
                }
            }
        });
    }
}
