// A small replacement of Apache Cordova's PluginEntry for this app: one <feature> of config.xml.
package org.apache.cordova;

public final class PluginEntry {

    /**
     * The feature name the plugin is called by from JavaScript.
     */
    public final String service;

    /**
     * The plugin's Java class (the feature's "android-package" param).
     */
    public final String pluginClass;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
    }
}
