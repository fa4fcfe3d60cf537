package com.quarivik.experiencelifemag.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.analytics.AnalyticsTracker;
import com.quarivik.experiencelifemag.articlemodel.parser.OverlayType;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens links the app cannot show itself (mail, phone, store links...) in another app.
 */
@Singleton
public class ExternalIntentHandler {

    private final AnalyticsTracker _tracker;

    @Inject
    public ExternalIntentHandler(AnalyticsTracker tracker) {
        _tracker = tracker;
    }

    /**
     * Opens the URI in the activity that handles it and reports the link as opened from the given
     * overlay. May be called off the UI thread.
     *
     * @param webOverlayId id of the overlay the link came from, may be null
     * @return false when no activity can handle the URI
     */
    public boolean handleUriWithAnalytics(Uri uri, String webOverlayId, OverlayType type) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MainApplication.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("overlayId", webOverlayId);
        data.put("overlayType", type.name());
        data.put("url", uri.toString());
        _tracker.trackAction("ExternalLink", data);
        return true;
    }
}
