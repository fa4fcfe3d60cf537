// A small replacement of Apache Cordova's CordovaWebView for this app: the members the app calls.
package org.apache.cordova;

import java.util.List;

/**
 * A web view that hosts Cordova content, shown through its engine.
 */
public interface CordovaWebView {

    boolean isInitialized();

    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    PluginManager getPluginManager();

    CordovaWebViewEngine getEngine();
}
