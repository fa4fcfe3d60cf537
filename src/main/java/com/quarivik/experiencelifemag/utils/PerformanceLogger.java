/*
 * Keeps start times in a static map keyed by category and label, measured with elapsedRealtime,
 * which runs steadily and does not jump when the wall clock is changed. Each end removes its key,
 * so a start is measured once; a second end for the same span logs a warning.
 */
package com.quarivik.experiencelifemag.utils;

import android.os.SystemClock;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * Times spans: an endTimeStamp logs the milliseconds since the startTimeStamp with the same
 * category and label.
 */
public final class PerformanceLogger {

    /**
     * Put before the entity id in labels.
     */
    public static final String ENTITY_ID = " entityId: ";

    private static final Map<String, Long> _startTimes = new HashMap<String, Long>();

    private PerformanceLogger() {
    }

    public static void startTimeStamp(String category, String label) {
        synchronized (_startTimes) {
            // For example, category "Load" and label "issue" give the key "Load\nissue". Starting
            // the same key again overwrites the earlier time, so only the latest start is
            // measured.
            _startTimes.put(category + "\n" + label, SystemClock.elapsedRealtime());
        }
    }

    public static void endTimeStamp(String category, String label) {
        Long start;
        synchronized (_startTimes) {
            // The entry is removed under the lock, so when two threads end the same span only one
            // of them gets the start time and logs the duration.
            start = _startTimes.remove(category + "\n" + label);
        }
        if (start == null) {
            DpsLog.w(DpsLogCategory.PERFORMANCE, "%s: no start time for %s", category, label);
        } else {
            DpsLog.i(DpsLogCategory.PERFORMANCE, "%s: %s took %d ms", category, label,
                    SystemClock.elapsedRealtime() - start);
        }
    }
}
