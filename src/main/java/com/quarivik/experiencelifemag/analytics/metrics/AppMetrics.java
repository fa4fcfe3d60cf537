package com.quarivik.experiencelifemag.analytics.metrics;

/**
 * App-level data: the project id.
 */
public class AppMetrics extends AbstractMetrics {

    public AppMetrics(String projectId) {
        super("app");
        setData("projectId", projectId);
    }
}
