package com.quarivik.experiencelifemag.operation.purge;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.Purgeable;
import com.quarivik.experiencelifemag.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Deletes downloaded content once nothing keeps it. Each purgeable has its own blockers (e.g. the
 * pinned collections that hold it); it is purged when its last blocker is unregistered. While any
 * operation blocker is held, such purges wait and run when the last operation blocker goes.
 */
@Singleton
public class PurgeManager {

    private final FileUtils _fileUtils;
    /**
     * Purgeable key -> its blockers' keys. Entities are keyed by version id, as each read of a row
     * may give a new object.
     */
    private final Map<Object, Set<Object>> _blockers = new HashMap<Object, Set<Object>>();
    private final Set<Object> _operationBlockers = new HashSet<Object>();
    private final Map<Object, Purgeable> _pendingPurges = new LinkedHashMap<Object, Purgeable>();

    @Inject
    public PurgeManager(FileUtils fileUtils) {
        _fileUtils = fileUtils;
    }

    /**
     * Keeps the purgeable's content until the blocker is unregistered.
     */
    public synchronized void registerPurgeBlocker(Purgeable purgeable, Object blocker) {
        Object key = keyOf(purgeable);
        Set<Object> blockers = _blockers.get(key);
        if (blockers == null) {
            blockers = new HashSet<Object>();
            _blockers.put(key, blockers);
        }
        blockers.add(keyOf(blocker));
        _pendingPurges.remove(key);
    }

    /**
     * Removes one blocker of the purgeable. When none is left and purgeIfUnblocked is set, the
     * purgeable is purged: at once when no operation blocker is held or force is set, otherwise
     * when the last operation blocker is removed.
     */
    public synchronized void unregisterPurgeBlocker(Purgeable purgeable, Object blocker,
            boolean purgeIfUnblocked, boolean force) {
        Object key = keyOf(purgeable);
        Set<Object> blockers = _blockers.get(key);
        if (blockers != null) {
            blockers.remove(keyOf(blocker));
            if (!blockers.isEmpty()) {
                return;
            }
            _blockers.remove(key);
        }
        if (!purgeIfUnblocked) {
            return;
        }
        if (force || _operationBlockers.isEmpty()) {
            purge(purgeable);
        } else {
            _pendingPurges.put(key, purgeable);
        }
    }

    public synchronized void addPurgeOperationBlocker(Object blocker) {
        _operationBlockers.add(blocker);
    }

    public synchronized void removePurgeOperationBlocker(Object blocker) {
        _operationBlockers.remove(blocker);
        if (_operationBlockers.isEmpty()) {
            List<Purgeable> pending = new ArrayList<Purgeable>(_pendingPurges.values());
            _pendingPurges.clear();
            for (Purgeable purgeable : pending) {
                purge(purgeable);
            }
        }
    }

    private static Object keyOf(Object object) {
        return object instanceof Entity
                ? object.getClass().getName() + ":" + ((Entity<?>) object).getId() : object;
    }

    /**
     * Deletes the purgeable's downloaded files. Its rows stay, as collections still list it.
     */
    private void purge(Purgeable purgeable) {
        DpsLog.d(DpsLogCategory.PINNING, "Purging %s", DpsLog.getName(purgeable));
        if (purgeable instanceof Article) {
            Article article = (Article) purgeable;
            _fileUtils.deleteRecursively(article.getRoot());
            _fileUtils.deleteRecursively(article.getTempRoot());
        }
    }
}
