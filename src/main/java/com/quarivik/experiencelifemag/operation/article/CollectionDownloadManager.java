package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.collectionview.controller.CollectionScrollPositionManager;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.SignalFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The download manager of one collection's view. It has pending downloads while any object
 * registered as a download blocker is still registered, unless it was made not to report them.
 */
public class CollectionDownloadManager extends AbstractEntityDownloadManager {

    private final CollectionElement _element;
    private final boolean _reportsPendingDownloads;
    /**
     * Registered object -> whether it counts as a pending download.
     */
    private final Map<Object, Boolean> _blockers = new HashMap<Object, Boolean>();

    public CollectionDownloadManager(CollectionElement element, boolean reportsPendingDownloads,
            CollectionScrollPositionManager positionManager, SignalFactory signalFactory) {
        super(signalFactory);
        _element = element;
        _reportsPendingDownloads = reportsPendingDownloads;
    }

    @Override
    synchronized void addDownloadBlocker(Object obj, boolean isDownloadBlocker) {
        _blockers.put(obj, isDownloadBlocker);
        updateHasPendingDownloads();
    }

    @Override
    synchronized void removeDownloadBlocker(Object obj) {
        _blockers.remove(obj);
        updateHasPendingDownloads();
    }

    private void updateHasPendingDownloads() {
        setHasPendingDownloads(_reportsPendingDownloads && _blockers.containsValue(Boolean.TRUE));
    }

    @Override
    Entity getEntity() {
        return _element.getContentElement();
    }
}
