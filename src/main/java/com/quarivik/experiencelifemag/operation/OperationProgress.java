package com.quarivik.experiencelifemag.operation;

public interface OperationProgress {

    long getMaxProgress();

    long getCurrentProgress();

    /**
     * The progress as a fraction of the maximum (0 to 1).
     */
    double getProgressPercent();
}
