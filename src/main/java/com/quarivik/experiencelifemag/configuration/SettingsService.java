/*
 * Reads the delivery and auth endpoints, the publication and project ids and the preview and push
 * flags from resources once, at construction, and hands them out unchanged. createDeliveryUrl
 * resolves content hrefs against the delivery endpoint.
 */
package com.quarivik.experiencelifemag.configuration;

import android.content.res.Resources;
import android.net.Uri;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's build settings, shipped in res/values/settings.xml.
 */
@Singleton
public class SettingsService {

    private final String _deliveryEndpoint;
    private final String _authEndpoint;
    private final String _publicationId;
    private final String _projectId;
    private final boolean _isPreview;
    private final boolean _isPushEnabled;

    @Inject
    public SettingsService() {
        this(MainApplication.getAppContext().getResources());
    }

    /**
     * Lets a caller pass its own Resources instead of the application context's.
     */
    SettingsService(Resources resources) {
        _deliveryEndpoint = resources.getString(R.string.settings_delivery_endpoint);
        _authEndpoint = resources.getString(R.string.settings_auth_endpoint);
        _publicationId = resources.getString(R.string.settings_publication_id);
        _projectId = resources.getString(R.string.settings_project_id);
        _isPreview = resources.getBoolean(R.bool.settings_preview);
        _isPushEnabled = resources.getBoolean(R.bool.settings_push_enabled);
    }

    /**
     * Joins the delivery endpoint and a relative href with one slash between them. An absolute href
     * (one with a scheme) is returned as is, and a null href gives null.
     */
    public String createDeliveryUrl(String href) {
        // Uri.parse counts an href with a scheme as absolute, so full URLs skip the endpoint.
        if (href == null || Uri.parse(href).isAbsolute()) {
            return href;
        }
        // Drops one trailing slash from the endpoint. For example, with endpoint "x/", both "/a"
        // and "a" give "x/a".
        String base = _deliveryEndpoint.endsWith("/")
                ? _deliveryEndpoint.substring(0, _deliveryEndpoint.length() - 1) : _deliveryEndpoint;
        return href.startsWith("/") ? base + href : base + "/" + href;
    }

    public String getAuthEndpoint() {
        return _authEndpoint;
    }

    public String getPublicationId() {
        return _publicationId;
    }

    public String getProjectId() {
        return _projectId;
    }

    public boolean isPreview() {
        return _isPreview;
    }

    public boolean isPushEnabled() {
        return _isPushEnabled;
    }
}
