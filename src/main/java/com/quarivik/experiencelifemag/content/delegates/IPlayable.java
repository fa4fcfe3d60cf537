package com.quarivik.experiencelifemag.content.delegates;

/**
 * Content that can be played and paused, such as a video.
 */
public interface IPlayable {

    enum PlayState {
        PLAYING,
        PAUSED
    }

    void play();

    void pause();
}
