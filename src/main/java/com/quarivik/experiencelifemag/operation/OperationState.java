package com.quarivik.experiencelifemag.operation;

/**
 * The state of an {@link Operation}. An operation starts PENDING, is RUNNING (or PAUSED) once
 * started, and ends COMPLETED, FAILED or CANCELLED.
 */
public enum OperationState {
    PENDING,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELLED;

    /**
     * True for COMPLETED, FAILED and CANCELLED.
     */
    public boolean isEnded() {
        return this == COMPLETED || this == FAILED || this == CANCELLED;
    }
}
