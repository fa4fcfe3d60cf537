/*
 * Tracks the bytes of a file list download against a fixed total. The current count is volatile,
 * so one thread can set it while others read it.
 */
package com.quarivik.experiencelifemag.operation;

/**
 * Progress of a file list download, in bytes.
 */
public class FileListDownloadProgress implements OperationProgress {

    private final long _maxProgress;
    private volatile long _currentProgress;

    public FileListDownloadProgress(long maxProgress) {
        _maxProgress = maxProgress;
    }

    @Override
    public long getMaxProgress() {
        return _maxProgress;
    }

    @Override
    public long getCurrentProgress() {
        return _currentProgress;
    }

    @Override
    public double getProgressPercent() {
        // A zero total gives 0 instead of NaN. For example, 250 of 1000 bytes gives 0.25, which is
        // a fraction, not a percent.
        return _maxProgress == 0 ? 0 : (double) _currentProgress / _maxProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        _currentProgress = currentProgress;
    }
}
