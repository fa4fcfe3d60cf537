package com.quarivik.experiencelifemag.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quarivik.experiencelifemag.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's default SharedPreferences.
 */
@Singleton
public class PreferencesService {

    /**
     * The user's push opt-in choice; absent until the user makes one.
     */
    public static final String PUSH_ENABLED_STATUS = "PushEnabledStatus";

    private final SharedPreferences _preferences;

    @Inject
    public PreferencesService() {
        _preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
    }

    /**
     * Returns null when no value is stored under the key.
     */
    public Boolean getBoolean(String key) {
        return _preferences.contains(key) ? _preferences.getBoolean(key, false) : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return _preferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns null when no value is stored under the key.
     */
    public String getString(String key) {
        return _preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void setString(String key, String value) {
        if (value == null) {
            _preferences.edit().remove(key).apply();
        } else {
            _preferences.edit().putString(key, value).apply();
        }
    }
}
