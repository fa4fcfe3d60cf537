// A small replacement of Apache Cordova's CordovaWebViewImpl for this app: the members the app calls.
package org.apache.cordova;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {

    private final CordovaWebViewEngine _engine;
    private CordovaInterface _cordova;
    private PluginManager _pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        _engine = engine;
    }

    /**
     * Binds the view to its host and creates the plugin manager for the given entries. A view can
     * be initialized once.
     */
    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (_cordova != null) {
            throw new IllegalStateException("CordovaWebView is already initialized");
        }
        _cordova = cordova;
        _pluginManager = new PluginManager(pluginEntries);
    }

    @Override
    public boolean isInitialized() {
        return _cordova != null;
    }

    /**
     * Null until init.
     */
    @Override
    public PluginManager getPluginManager() {
        return _pluginManager;
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return _engine;
    }
}
