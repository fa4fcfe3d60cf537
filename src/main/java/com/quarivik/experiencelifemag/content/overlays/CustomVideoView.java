/*
 * Adds a play state and listener lists to the platform VideoView. play() starts the video, sets
 * PLAYING and posts a ticker that reports the position every 250 ms while the state stays PLAYING;
 * pause() and the end of the video set PAUSED, which ends the ticks. Play-state listeners hear
 * only real changes, and ready listeners hear when the player is prepared.
 */
package com.quarivik.experiencelifemag.content.overlays;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.quarivik.experiencelifemag.content.delegates.IPlayable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video overlay. Positions and the duration are in milliseconds. Listeners hear when the video
 * is ready (its duration known), of its position while it plays, and of play/pause changes.
 */
public class CustomVideoView extends VideoView implements IPlayable {

    public interface OnReadyListener {
        void onReady();
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    public interface OnPlayStateChangeListener {
        enum Playing {
            YES,
            NO
        }

        void onPlayStateChange(Playing playing);
    }

    public enum State {
        IDLE,
        PLAYING,
        PAUSED
    }

    private static final long PROGRESS_INTERVAL_MS = 250L;

    /**
     * Copy-on-write lists let listeners be added or removed while a loop over them is running.
     */
    private final List<OnReadyListener> _readyListeners = new CopyOnWriteArrayList<OnReadyListener>();
    private final List<OnProgressListener> _progressListeners = new CopyOnWriteArrayList<OnProgressListener>();
    private final List<OnPlayStateChangeListener> _playStateListeners = new CopyOnWriteArrayList<OnPlayStateChangeListener>();
    /**
     * Starts IDLE, so the first play() or pause() always counts as a change and notifies.
     */
    private State _state = State.IDLE;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                for (OnReadyListener listener : _readyListeners) {
                    listener.onReady();
                }
            }
        });
        // At the video's end the state falls to PAUSED, so play-state listeners hear NO and the
        // ticker stops on its next run.
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(State.PAUSED);
            }
        });
    }

    public State getState() {
        return _state;
    }

    @Override
    public void play() {
        start();
        setState(State.PLAYING);
        // The ticker checks the state itself, so posting it on every play does no harm.
        post(_progressTicker);
    }

    @Override
    public void pause() {
        super.pause();
        setState(State.PAUSED);
    }

    /**
     * @param notifyProgress whether the progress listeners hear of the new position.
     */
    public void seekTo(int position, boolean notifyProgress) {
        // The ticker reports only while playing, so this flag is how a seek made while paused
        // reaches progress listeners.
        seekTo(position);
        if (notifyProgress) {
            notifyProgress(position);
        }
    }

    public void addOnReadyListener(OnReadyListener listener) {
        _readyListeners.add(listener);
    }

    public void removeOnReadyListener(OnReadyListener listener) {
        _readyListeners.remove(listener);
    }

    public void addOnProgressListener(OnProgressListener listener) {
        _progressListeners.add(listener);
    }

    public void removeOnProgressListener(OnProgressListener listener) {
        _progressListeners.remove(listener);
    }

    public void addOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        _playStateListeners.add(listener);
    }

    public void removeOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        _playStateListeners.remove(listener);
    }

    private void setState(State state) {
        if (state != _state) {
            _state = state;
            // IDLE and PAUSED both map to NO; only PLAYING maps to YES.
            OnPlayStateChangeListener.Playing playing = state == State.PLAYING
                    ? OnPlayStateChangeListener.Playing.YES : OnPlayStateChangeListener.Playing.NO;
            for (OnPlayStateChangeListener listener : _playStateListeners) {
                listener.onPlayStateChange(playing);
            }
        }
    }

    private void notifyProgress(int position) {
        for (OnProgressListener listener : _progressListeners) {
            listener.onProgress(position);
        }
    }

    private final Runnable _progressTicker = new Runnable() {
        @Override
        public void run() {
            // Once the state leaves PLAYING the ticker does not repost; the next play() starts it
            // again.
            if (_state == State.PLAYING) {
                notifyProgress(getCurrentPosition());
                // Removing pending runs first keeps a single chain of ticks, even when play()
                // posted the ticker again while one was pending.
                removeCallbacks(this);
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };
}
