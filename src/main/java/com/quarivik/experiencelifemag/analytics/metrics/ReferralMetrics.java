package com.quarivik.experiencelifemag.analytics.metrics;

import com.quarivik.experiencelifemag.model.joins.CollectionElement;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Where the user came from: the element and the gesture of the last scroll or click. Singleton,
 * so every hit reads the referral that the last setMetrics stored.
 */
@Singleton
public class ReferralMetrics extends AbstractMetrics {

    public enum GestureType {
        SCROLL,
        CLICK
    }

    @Inject
    public ReferralMetrics() {
        super("referral");
    }

    /**
     * Replaces the stored referral. A null source (no parent element) keeps only the gesture.
     */
    public synchronized void setMetrics(CollectionElement source, GestureType gesture) {
        _data.clear();
        setData("gesture", gesture);
        if (source != null) {
            setContentData(source.getContentElement());
            setData("index", source.getIndex());
        }
    }

    @Override
    public synchronized Map<String, Object> getMapForObject() {
        return super.getMapForObject();
    }
}
