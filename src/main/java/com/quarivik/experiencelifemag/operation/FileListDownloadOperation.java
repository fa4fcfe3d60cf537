package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.downloadmanager.DpsDownloadManager;
import com.quarivik.experiencelifemag.downloadmanager.DpsDownloadTask;
import com.quarivik.experiencelifemag.model.Purgeable;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a list of files into a temp root and, once all of them have arrived, moves them into
 * the root. Subclasses queue the files in {@link #prepareDownloads()} through
 * {@link #prepareAndStartDownload}; the files belong to {@link #getPurgeable()}.
 */
public abstract class FileListDownloadOperation extends Operation<OperationProgress> {

    /**
     * Told on the UI thread each time one of the files has been downloaded.
     */
    public interface DownloadTaskProgressListener {
        void onProgress(FileListDownloadOperation operation);
    }

    protected final SettingsService _settingsService;
    /** task -> the source it downloads */
    protected final Map<DpsDownloadTask, String> _taskToSourceMap = new HashMap<DpsDownloadTask, String>();

    private final File _tempRoot;
    private final File _root;
    private final DownloadTaskProgressListener _listener;
    private final DpsDownloadManager _downloadManager;
    private final ThreadUtils _threadUtils;
    private final BackgroundExecutor _executor;
    /** temp file -> its task */
    private final HashMap<File, DpsDownloadTask> _pendingDownloads = new HashMap<File, DpsDownloadTask>();

    protected FileListDownloadOperation(boolean isStateChanging, File tempRoot, File root,
            DownloadTaskProgressListener listener, DpsDownloadManager downloadManager,
            ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService)
            throws IOException {
        super(isStateChanging);
        if (!tempRoot.isDirectory() && !tempRoot.mkdirs()) {
            throw new IOException("Cannot create folder " + tempRoot);
        }
        _tempRoot = tempRoot;
        _root = root;
        _listener = listener;
        _downloadManager = downloadManager;
        _threadUtils = threadUtils;
        _executor = executor;
        _settingsService = settingsService;
    }

    protected abstract Purgeable getPurgeable();

    /**
     * The progress to report for the given pending downloads (temp file -> task), or null for
     * none. A {@link FileListDownloadProgress} is advanced by the bytes downloaded.
     */
    protected abstract OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads);

    protected abstract boolean shouldDownload(String source);

    /**
     * Queues the files to download, through {@link #prepareAndStartDownload}.
     */
    protected abstract void prepareDownloads() throws Throwable;

    /**
     * Queues the download of source (relative to baseUrl) into the temp root and starts it when
     * start is set (else doWork starts it). Returns null when the source is not to be downloaded.
     */
    protected DpsDownloadTask prepareAndStartDownload(String baseUrl, String source, String md5,
            boolean start) throws IOException {
        if (!shouldDownload(source)) {
            return null;
        }
        File file = new File(_tempRoot, localPath(source));
        DpsDownloadTask task = new DpsDownloadTask(new URL(new URL(baseUrl), source).toString(),
                file, md5);
        _pendingDownloads.put(file, task);
        _taskToSourceMap.put(task, source);
        if (start) {
            _downloadManager.start(task, _executor);
        }
        return task;
    }

    /**
     * Where a source is stored, relative to the roots: the source without its query.
     */
    public static String localPath(String source) {
        int query = source.indexOf('?');
        return query >= 0 ? source.substring(0, query) : source;
    }

    @Override
    protected void doWork() throws Throwable {
        prepareDownloads();
        OperationProgress progress = getOperationProgress(_pendingDownloads);
        setProgress(progress);
        for (DpsDownloadTask task : _pendingDownloads.values()) {
            if (!task.isStarted()) {
                _downloadManager.start(task, _executor);
            }
        }

        long bytesDownloaded = 0;
        for (DpsDownloadTask task : _pendingDownloads.values()) {
            checkForInterruption();
            task.waitForCompletion();
            bytesDownloaded += task.getBytesDownloaded();
            if (progress instanceof FileListDownloadProgress) {
                ((FileListDownloadProgress) progress).setCurrentProgress(bytesDownloaded);
            }
            if (_listener != null) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _listener.onProgress(FileListDownloadOperation.this);
                    }
                });
            }
        }

        for (File file : _pendingDownloads.keySet()) {
            File target = new File(_root, _tempRoot.toURI().relativize(file.toURI()).getPath());
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create folder " + parent);
            }
            if ((target.exists() && !target.delete()) || !file.renameTo(target)) {
                throw new IOException("Cannot move " + file + " to " + target);
            }
        }
        DpsLog.d(DpsLogCategory.ARTICLE_DOWNLOAD, "Downloaded %d files for %s",
                _pendingDownloads.size(), DpsLog.getName(getPurgeable()));
    }
}
