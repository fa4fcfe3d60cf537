package com.quarivik.experiencelifemag.analytics;

import com.quarivik.experiencelifemag.stubs.analytics.AnalyticsReporting;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds the analytics hits (a name plus the merged context data of the metrics passed) and hands
 * them to the reporting service.
 */
@Singleton
public class AnalyticsTracker {

    @Inject
    public AnalyticsTracker() {
    }

    /**
     * Sends an action hit (scroll, click, impression, download).
     */
    public void trackAction(String actionName, Map<String, Object>... data) {
        AnalyticsReporting.trackAction(actionName, combineMetrics(data));
    }

    /**
     * Sends a state (page view) hit; the page name goes into the context data as "pageName".
     */
    public void trackState(String stateName, String pageName, Map<String, Object>... data) {
        Map<String, Object> contextData = combineMetrics(data);
        contextData.put("pageName", pageName);
        AnalyticsReporting.trackState(stateName, contextData);
    }

    /**
     * Merges the maps into a new one, in order: for a key found in several maps the later map's
     * value wins. Null maps are skipped.
     */
    public static Map<String, Object> combineMetrics(Map<String, Object>... maps) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map<String, Object> map : maps) {
            if (map != null) {
                result.putAll(map);
            }
        }
        return result;
    }

    /**
     * Null clears the push identifier (the user opted out of push).
     */
    public void setPushIdentifier(String token) {
        AnalyticsReporting.setPushIdentifier(token);
    }
}
