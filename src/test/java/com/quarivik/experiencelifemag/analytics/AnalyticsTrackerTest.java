/*
 * Checks that AnalyticsTracker.combineMetrics merges its maps in argument order, so a later value
 * for a key replaces an earlier one. It also checks that a null map is ignored and that the first
 * map keeps its own value for the shared key.
 */
package com.quarivik.experiencelifemag.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackerTest {

    @Test
    public void combineMetricsLetsLaterMapsWinAndSkipsNull() {
        Map<String, Object> first = new HashMap<String, Object>();
        first.put("a", 1);
        first.put("b", 1);
        Map<String, Object> second = new HashMap<String, Object>();
        second.put("b", 2);

        Map<String, Object> combined = AnalyticsTracker.combineMetrics(first, null, second);

        assertEquals(2, combined.size());
        assertEquals(1, combined.get("a"));
        assertEquals(2, combined.get("b"));
        assertEquals(1, first.get("b"));
    }
}
