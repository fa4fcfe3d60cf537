// Stand-in for Google Play services' GCM topic subscriptions (play-services-gcm, not available
// here). Nothing is sent anywhere: subscriptions are recorded in memory so a run can read them.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GcmPubSub {

    private static GcmPubSub _instance;

    private final Map<String, Set<String>> _topicsByToken = new HashMap<String, Set<String>>();

    private GcmPubSub() {
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (_instance == null) {
            _instance = new GcmPubSub();
        }
        return _instance;
    }

    /**
     * Records that the registration token is subscribed to the topic ("/topics/<name>").
     */
    public synchronized void subscribe(String registrationToken, String topic, Bundle extras)
            throws IOException {
        Set<String> topics = _topicsByToken.get(registrationToken);
        if (topics == null) {
            topics = new LinkedHashSet<String>();
            _topicsByToken.put(registrationToken, topics);
        }
        topics.add(topic);
    }

    /**
     * The topics the token is subscribed to, in subscription order.
     */
    public synchronized Set<String> getSubscribedTopics(String registrationToken) {
        Set<String> topics = _topicsByToken.get(registrationToken);
        return topics != null ? new LinkedHashSet<String>(topics) : new LinkedHashSet<String>();
    }
}
