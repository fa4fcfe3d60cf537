// Stand-in for the analytics reporting service that the app's AnalyticsTracker sends its hits to.
// Nothing leaves the device: every hit and the push identifier are kept in memory, so a run can
// read what was sent.
package com.quarivik.experiencelifemag.stubs.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsReporting {

    /**
     * One hit as it was sent: an action or a state, its name and its context data.
     */
    public static final class Hit {
        public final boolean isState;
        public final String name;
        public final Map<String, Object> contextData;

        Hit(boolean isState, String name, Map<String, Object> contextData) {
            this.isState = isState;
            this.name = name;
            this.contextData = Collections.unmodifiableMap(new HashMap<String, Object>(contextData));
        }

        @Override
        public String toString() {
            return (isState ? "state " : "action ") + name + " " + contextData;
        }
    }

    private static final List<Hit> _hits = new ArrayList<Hit>();
    private static String _pushIdentifier;

    private AnalyticsReporting() {
    }

    public static synchronized void trackAction(String action, Map<String, Object> contextData) {
        _hits.add(new Hit(false, action, contextData));
    }

    public static synchronized void trackState(String state, Map<String, Object> contextData) {
        _hits.add(new Hit(true, state, contextData));
    }

    /**
     * Null clears the identifier.
     */
    public static synchronized void setPushIdentifier(String pushIdentifier) {
        _pushIdentifier = pushIdentifier;
    }

    public static synchronized String getPushIdentifier() {
        return _pushIdentifier;
    }

    /**
     * The hits sent so far, oldest first.
     */
    public static synchronized List<Hit> getSentHits() {
        return new ArrayList<Hit>(_hits);
    }
}
