package com.quarivik.experiencelifemag.utils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * File helpers shared by the renderers and the purge manager.
 */
@Singleton
public class FileUtils {

    @Inject
    public FileUtils() {
    }

    /**
     * Deletes a file, or a folder with all it holds. A null or missing file is ignored.
     */
    public void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
