package com.quarivik.experiencelifemag.analytics.metrics;

/**
 * Metering data of a preview: how long it was looked at.
 */
public class MeteredMetrics extends AbstractMetrics {

    public MeteredMetrics() {
        super("metered");
    }

    public void setDwellTime(double seconds) {
        setData("dwellTime", seconds);
    }
}
