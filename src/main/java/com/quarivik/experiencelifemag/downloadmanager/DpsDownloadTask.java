package com.quarivik.experiencelifemag.downloadmanager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * One file to download: from a URL to a destination file, checked against an MD5 when one is
 * given. Run by {@link DpsDownloadManager}.
 */
public class DpsDownloadTask {

    private final String _url;
    private final File _destination;
    private final String _md5;
    private final CountDownLatch _done = new CountDownLatch(1);
    private volatile boolean _started = false;
    private volatile long _bytesDownloaded = 0;
    private volatile Throwable _throwable;

    /**
     * @param md5 the expected MD5 of the file as hex, or null for no check
     */
    public DpsDownloadTask(String url, File destination, String md5) {
        _url = url;
        _destination = destination;
        _md5 = md5;
    }

    public String getUrl() {
        return _url;
    }

    public File getDestination() {
        return _destination;
    }

    public String getMd5() {
        return _md5;
    }

    public boolean isStarted() {
        return _started;
    }

    public long getBytesDownloaded() {
        return _bytesDownloaded;
    }

    /**
     * Blocks until the download has ended, and throws what made it fail.
     */
    public void waitForCompletion() throws Throwable {
        _done.await();
        if (_throwable != null) {
            throw _throwable;
        }
    }

    void markStarted() {
        _started = true;
    }

    void addBytesDownloaded(long count) {
        _bytesDownloaded += count;
    }

    void finish(Throwable throwable) {
        _throwable = throwable;
        _done.countDown();
    }
}
