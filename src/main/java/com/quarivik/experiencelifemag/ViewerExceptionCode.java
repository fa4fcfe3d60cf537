package com.quarivik.experiencelifemag;

/**
 * The kind of failure a {@link ViewerException} reports.
 */
public enum ViewerExceptionCode {
    BAD_RESPONSE,
    NETWORK_UNAVAILABLE,
    SEARCH_COLLECTION_NO_RESULTS
}
