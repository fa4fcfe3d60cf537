package com.quarivik.experiencelifemag.content.delegates;

/**
 * Content whose state follows its distance from the focused view.
 */
public interface IContentLifecycle {

    enum LifecycleState {
        IN_VIEW,
        NEAR,
        FAR
    }
}
