package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.signal.SignalFactory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app-wide download manager, for the current publication. It has pending downloads while any
 * object registered as a download blocker is still registered.
 */
@Singleton
public class ApplicationDownloadManager extends AbstractEntityDownloadManager {

    /**
     * Registered object -> whether it counts as a pending download.
     */
    private final Map<Object, Boolean> _blockers = new HashMap<Object, Boolean>();

    @Inject
    public ApplicationDownloadManager(SignalFactory signalFactory) {
        super(signalFactory);
    }

    @Override
    synchronized void addDownloadBlocker(Object obj, boolean isDownloadBlocker) {
        _blockers.put(obj, isDownloadBlocker);
        setHasPendingDownloads(_blockers.containsValue(Boolean.TRUE));
    }

    @Override
    synchronized void removeDownloadBlocker(Object obj) {
        _blockers.remove(obj);
        setHasPendingDownloads(_blockers.containsValue(Boolean.TRUE));
    }

    @Override
    Entity getEntity() {
        return MainApplication.getPublication().getCurrent();
    }
}
