// A small replacement of Apache Cordova's CordovaPreferences for this app: the <preference> values
// of config.xml, plus a bundle (the launch intent's extras) that overrides them.
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CordovaPreferences {

    private final Map<String, String> _prefs = new HashMap<>();
    private Bundle _preferencesBundle;

    public void set(String name, String value) {
        _prefs.put(name, value);
    }

    /**
     * @param extras values that take precedence over config.xml; may be null
     */
    public void setPreferencesBundle(Bundle extras) {
        _preferencesBundle = extras;
    }
}
