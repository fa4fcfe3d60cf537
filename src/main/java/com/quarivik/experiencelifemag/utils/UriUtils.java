package com.quarivik.experiencelifemag.utils;

import android.net.Uri;

import java.io.File;

/**
 * Scheme tests for links found in content. Schemes match regardless of case.
 */
public class UriUtils {

    private UriUtils() {
    }

    public static boolean isFileUri(Uri uri) {
        return "file".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isHttpUri(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Whether a web view can load the link now: a file link when its file exists, an http(s) link
     * while the device is online. Other schemes never load in a web view.
     */
    public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
        if (isFileUri(uri)) {
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        return isHttpUri(uri) && networkUtils.isOnline();
    }
}
