// A small replacement of Apache Cordova's CordovaInterfaceImpl for this app. Unlike the published
// versions (androidx AppCompatActivity), it takes any android.app.Activity, so the app's
// android.support activities can host Cordova.
package org.apache.cordova;

import android.app.Activity;

public class CordovaInterfaceImpl implements CordovaInterface {

    private final Activity _activity;
    private PluginManager _pluginManager;

    public CordovaInterfaceImpl(Activity activity) {
        _activity = activity;
    }

    @Override
    public Activity getActivity() {
        return _activity;
    }

    /**
     * Called once the web view is initialized, with the plugin manager that serves this host.
     */
    public void onCordovaInit(PluginManager pluginManager) {
        _pluginManager = pluginManager;
    }
}
