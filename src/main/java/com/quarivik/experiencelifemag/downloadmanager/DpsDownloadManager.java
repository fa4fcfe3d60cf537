/*
 * Downloads a task's URL to its destination file on an executor the caller chooses. start() marks
 * the task started, and the worker passes whatever download() throws, or null, to task.finish,
 * which releases anyone waiting on the task. download() fails with a DistributionException on
 * network or HTTP errors and with an IOException on folder or MD5 problems.
 */
package com.quarivik.experiencelifemag.downloadmanager;

import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.operation.exceptions.DistributionException;
import com.quarivik.experiencelifemag.utils.HttpUtils;
import com.google.common.io.BaseEncoding;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs download tasks with the app's HTTP client.
 */
@Singleton
public class DpsDownloadManager {

    private final HttpUtils _httpUtils;

    @Inject
    public DpsDownloadManager(HttpUtils httpUtils) {
        _httpUtils = httpUtils;
    }

    /**
     * Downloads the task's file on the executor; the task ends when the file is written (or the
     * download failed).
     */
    public void start(final DpsDownloadTask task, Executor executor) {
        // Marked before execution, so isStarted is true even while the job is still queued.
        task.markStarted();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                // Catching Throwable means finish runs after any throw from download, so a waiter
                // is released on failure too.
                try {
                    download(task);
                } catch (Throwable t) {
                    failure = t;
                }
                task.finish(failure);
            }
        });
    }

    private void download(DpsDownloadTask task) throws Exception {
        Request request = _httpUtils.createRequestBuilder().url(task.getUrl()).build();
        Response response;
        try {
            response = _httpUtils.getHttpClient().newCall(request).execute();
        } catch (IOException e) {
            DistributionException exception = new DistributionException(
                    ViewerExceptionCode.NETWORK_UNAVAILABLE, "Download failed", e, request.url(), 0);
            // A connection failure is marked temporary and carries status 0, unlike the HTTP error
            // below, which carries the response code.
            exception.temporary = true;
            throw exception;
        }
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful()) {
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE,
                        "Download failed", null, request.url(), response.code());
            }
            File destination = task.getDestination();
            File parent = destination.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create folder " + parent);
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    digest.update(buffer, 0, count);
                    // Bytes are counted as they arrive, so getBytesDownloaded shows progress
                    // during the copy.
                    task.addBytesDownloaded(count);
                }
            } finally {
                out.close();
            }
            // BaseEncoding gives uppercase hex, so the case-insensitive compare also accepts a
            // lowercase expected MD5; on a mismatch the written file is deleted before failing.
            if (task.getMd5() != null && !task.getMd5().equalsIgnoreCase(BaseEncoding.base16().encode(digest.digest()))) {
                destination.delete();
                throw new IOException("MD5 mismatch for " + task.getUrl());
            }
        } finally {
            // The body is closed on every path, including the HTTP error and the MD5 failure.
            body.close();
        }
    }
}
