package com.quarivik.experiencelifemag.content.overlays;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.content.delegates.IPlayable;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * Overlay of playback controls for one CustomVideoView. Play and fullscreen clicks are only
 * re-emitted as signals, but dragging the seek bar seeks and pauses the video directly.
 */
public class CustomVideoControls extends FrameLayout implements SeekBar.OnSeekBarChangeListener,
                                                                CustomVideoView.OnPlayStateChangeListener,
                                                                CustomVideoView.OnProgressListener,
                                                                CustomVideoView.OnReadyListener {
    public enum FullscreenState {
        YES,
        NO
    }

    @Inject SignalFactory _signalFactory;
    @Inject ViewFactory _viewFactory;

    protected CustomVideoView _videoView;
    private boolean _wasPlaying;

    /**
     * The position to seek to when the _videoView is ready.
     */
    private int _seekToWhenReady = 0;

    private final SignalFactory.SignalImpl<IPlayable.PlayState> _togglePlayClickedSignal;
    private final SignalFactory.SignalImpl<Void> _fullscreenClickedSignal;

    private final ImageView _togglePlayButton;
    private final ImageView _fullscreenButton;
    private final SeekBar _seekBar;

    public CustomVideoControls(Context context, AttributeSet attr) {
        super(context, attr);

        // Must run before the signals are created below, because _signalFactory stays null until
        // it is injected.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _togglePlayClickedSignal    = _signalFactory.createSignal();
        _fullscreenClickedSignal    = _signalFactory.createSignal();

        // Inflation must happen before the dpsFindViewById lookups, or they find nothing and the
        // listener setup fails.
        _viewFactory.inflateVideoControls(getContext(), this);

        // Hook up the play button
        _togglePlayButton = (ImageView)dpsFindViewById(R.id.buttonTogglePlay);
        _togglePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clicks are ignored until a video is attached. The signal carries the requested
                // state, which is the opposite of the current one.
                if(_videoView != null) {
                    if(_videoView.isPlaying()) {
                        _togglePlayClickedSignal.dispatch(IPlayable.PlayState.PAUSED);
                    } else {
                        _togglePlayClickedSignal.dispatch(IPlayable.PlayState.PLAYING);
                    }

                    // Start the hide timer
                    setHideTimerEnabled(true);
                }
            }
        });

        // Hook up the fullscreen toggle button
        _fullscreenButton = (ImageView)dpsFindViewById(R.id.buttonFullscreen);
        _fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                _fullscreenClickedSignal.dispatch(null);

                // Start the hide timer
                setHideTimerEnabled(true);
            }
        });

        // Hook up the seek bar
        _seekBar = (SeekBar)dpsFindViewById(R.id.seekBar);
        _seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Associated this set of video controls with the given video.
     *
     * @param videoView Associated video.
     */
    public void setCustomVideoView(CustomVideoView videoView) {
        // Detaches from the previous video so that its events no longer move these controls.
        if(_videoView != null) {
            _videoView.removeOnReadyListener(this);
            _videoView.removeOnProgressListener(this);
            _videoView.removeOnPlayStateChangeListener(this);
        }

        // videoView must be non-null, because the add calls below dereference it.
        _videoView = videoView;
        _videoView.addOnReadyListener(this);
        _videoView.addOnProgressListener(this);
        _videoView.addOnPlayStateChangeListener(this);
    }

    /**
     * Gets the seek bar progress.
     *
     * @return The seek bar progress.
     */
    public int getSeekBarProgress() {
        return _seekBar.getProgress();
    }

    /**
     * Sets the seek bar progress.
     * @param progress The new progress.
     */
    public void setSeekBarProgress(int progress) {
        // Kept for onReady. Before the duration is known, SeekBar clamps progress to its current
        // max (100 by default), so 5000 would show as 100 until onReady reapplies it.
        _seekToWhenReady = progress;
        _seekBar.setProgress(progress);
    }

    /**
     * Enables or disables the 'hide' timer for the controls (if they are currently visible).
     *
     * @param enable Whether to enable the 'hide' timer or not.
     */
    public void setHideTimerEnabled(boolean enable) {
        // We can only eventually hide the controls if there visible...
        if(getVisibility() == VISIBLE) {
            if(enable) {
                // Removing first means each interaction restarts one 4000 ms countdown instead of
                // queuing several hide callbacks.
                removeCallbacks(_hideControlsRunnable);
                postDelayed(_hideControlsRunnable, 4000L);
            } else {
                removeCallbacks(_hideControlsRunnable);
            }
        }
    }

    /**
     * Sets the state of the fullscreen button.
     *
     * @param state The state of the button.
     */
    void setFullscreenState(FullscreenState state) {
        if(state == null) {
            throw new IllegalArgumentException("State must be non-null!");
        }

        // Update the image
        if(state == FullscreenState.YES) {
            _fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_collapse));
        } else {
            _fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_expand));
        }
    }

    /**
     * Gets the toggle play clicked signal.
     *
     * @return The toggle play signal.
     */
    Signal<IPlayable.PlayState> getTogglePlayClickedSignal() { return _togglePlayClickedSignal; }

    /**
     * Gets the fullscreen clicked signal.
     *
     * @return The fullscreen clicked signal.
     */
    Signal<Void> getFullscreenClickedSignal() { return _fullscreenClickedSignal; }

    public View dpsFindViewById(int id) { return findViewById(id); }

    /*
     * Video View Event Listeners
     */

    @Override public void onReady() {
        if(_videoView != null) {
            // Seek bar units match the video's duration units, so a progress value can be passed
            // straight to seekTo.
            _seekBar.setMax(_videoView.getDuration());
            _seekBar.setProgress(_seekToWhenReady);
        }
    }

    @Override public void onProgress(int progress) {
        _seekBar.setProgress(progress);
    }

    @Override public void onPlayStateChange(final CustomVideoView.OnPlayStateChangeListener.Playing playing) {
        Resources resources = getResources();
        if(playing == CustomVideoView.OnPlayStateChangeListener.Playing.YES) {
            _togglePlayButton.setImageDrawable(resources.getDrawable(R.drawable.ic_media_pause));
        } else {
            _togglePlayButton.setImageDrawable(resources.getDrawable(R.drawable.ic_media_play));
        }
    }

    /*
     * SeekBar.OnSeekBarChangeListener
     */

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check skips programmatic updates from onProgress and setSeekBarProgress,
        // which would otherwise seek the video to where it already is.
        if(_videoView != null && fromUser) {
            _videoView.seekTo(_seekBar.getProgress(), true);
            setHideTimerEnabled(true);
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
        if(_videoView != null) {
            // This is only ever set to true here; onStopTrackingTouch resets it. The video is
            // paused for the whole drag.
            if(_videoView.getState() == CustomVideoView.State.PLAYING) {
                _wasPlaying = true;
            }

            _videoView.pause();
        }
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        if(_videoView != null) {
            // Resumes only if playback was running when the drag began, so a paused video stays
            // paused.
            if(_wasPlaying) {
                _videoView.play();
            }

            _wasPlaying = false;
        }
    }

    /*
     * Internals
     */

    private Runnable _hideControlsRunnable = new Runnable() {
        @Override public void run() {
            // INVISIBLE keeps the layout space. While hidden, setHideTimerEnabled does nothing.
            setVisibility(INVISIBLE);
        }
    };
}
