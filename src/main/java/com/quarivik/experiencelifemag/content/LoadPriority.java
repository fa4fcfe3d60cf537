package com.quarivik.experiencelifemag.content;

import com.quarivik.experiencelifemag.collectionview.controller.WindowLocation;

/**
 * The order in which content is loaded: nearer the focused view first, then by the location's
 * sub-priority, then pages before overlays.
 */
public class LoadPriority implements Comparable<LoadPriority> {

    public enum ContentType {
        PAGE,
        OVERLAY
    }

    private final WindowLocation _location;
    private final ContentType _contentType;

    public LoadPriority(WindowLocation location, ContentType contentType) {
        _location = location;
        _contentType = contentType;
    }

    @Override
    public int compareTo(LoadPriority other) {
        int result = Math.abs(_location.getDistanceFromInView()) - Math.abs(other._location.getDistanceFromInView());
        if (result == 0) {
            result = _location.getSubPriorityWithinWindow() - other._location.getSubPriorityWithinWindow();
        }
        return result != 0 ? result : _contentType.compareTo(other._contentType);
    }
}
