package com.quarivik.experiencelifemag.collectionview.controller;

import com.quarivik.experiencelifemag.content.delegates.IContentLifecycle.LifecycleState;

/**
 * Locations within the window around the focused view.
 */
public enum WindowLocation {
    /**
     * The distance sign gives direction: positive for right or down, negative for left or up.
     * Magnitude 1 is NEAR and 2 is FAR. Sub-priority 0 to 3 orders right, down, left, up within
     * one ring. All locations start enabled.
     */
    IN_VIEW(LifecycleState.IN_VIEW, 0, 0, true),
    NEAR_RIGHT(LifecycleState.NEAR, 1, 0, true),
    NEAR_DOWN(LifecycleState.NEAR, 1, 1, true),
    NEAR_LEFT(LifecycleState.NEAR, -1, 2, true),
    NEAR_UP(LifecycleState.NEAR, -1, 3, true),
    FAR_RIGHT(LifecycleState.FAR, 2, 0, true),
    FAR_DOWN(LifecycleState.FAR, 2, 1, true),
    FAR_LEFT(LifecycleState.FAR, -2, 2, true),
    FAR_UP(LifecycleState.FAR, -2, 3, true);

    private final LifecycleState _initialState;
    /**
     * Enum constants are single instances, so this state is shared by every user of the constant.
     * reset() restores the constructor's initial state.
     */
    private LifecycleState _state;

    // Distance of this view from the currently focused view.
    private final int _distanceFromCenter;

    // Sub priority for use when prioritizing views for loading.
    private final int _subPriorityWithinWindow;

    // Used to enable and disable the view at this location.
    private volatile boolean _enabled;

    private WindowLocation(LifecycleState initialState, int distanceFromCenter, int subPriorityWithinWindow, boolean enabled) {
        _initialState = initialState;
        _state = initialState;
        _distanceFromCenter = distanceFromCenter;
        _subPriorityWithinWindow = subPriorityWithinWindow;
        _enabled = enabled;
    }

    public LifecycleState getLifecycleState() {
        return _state;
    }

    public void setLifecycleState(LifecycleState state) {
        _state = state;
    }

    public int getDistanceFromInView() {
        return _distanceFromCenter;
    }

    public int getSubPriorityWithinWindow() {
        return _subPriorityWithinWindow;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    /**
     * Resets the lifecycle state back to its initial value.
     */
    public void reset() {
        _state = _initialState;
    }
}
