package com.quarivik.experiencelifemag.analytics.metrics;

/**
 * The channel an article was shared through.
 */
public class ShareMetrics extends AbstractMetrics {

    public ShareMetrics() {
        super("share");
    }

    public void setMetrics(String shareChannel) {
        setData("channel", shareChannel);
    }
}
