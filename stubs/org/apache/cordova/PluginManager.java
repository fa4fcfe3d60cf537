// A small replacement of Apache Cordova's PluginManager for this app: it holds the plugin entries a
// web view was initialized with.
package org.apache.cordova;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    private final List<PluginEntry> _entries;

    public PluginManager(List<PluginEntry> pluginEntries) {
        _entries = new ArrayList<>(pluginEntries);
    }
}
