package com.quarivik.experiencelifemag.content.overlays;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.content.delegates.IPlayable;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

/**
 * A video of an article with its controls (the video_overlay layout). The controls' toggle-play
 * signal plays or pauses the video; their fullscreen signal moves the video and its controls into
 * the fullscreen video view over the activity's content, and back.
 */
public class VideoOverlayView extends FrameLayout {

    private final Activity _activity;
    private final ViewFactory _viewFactory;
    private final CustomVideoView _videoView;
    private final CustomVideoControls _controls;
    private ViewGroup _fullscreenView;

    public VideoOverlayView(Activity activity, ViewFactory viewFactory, String videoPath) {
        super(activity);
        _activity = activity;
        _viewFactory = viewFactory;
        setBackgroundColor(Color.BLACK);
        viewFactory.inflateVideoOverlayView(activity, this);
        _videoView = (CustomVideoView) findViewById(R.id.videoView);
        _controls = (CustomVideoControls) findViewById(R.id.videoControls);
        _controls.setCustomVideoView(_videoView);
        _videoView.setVideoPath(videoPath);

        _controls.getTogglePlayClickedSignal().add(new Signal.Handler<IPlayable.PlayState>() {
            @Override
            public void onDispatch(IPlayable.PlayState state) {
                if (state == IPlayable.PlayState.PLAYING) {
                    _videoView.play();
                } else {
                    _videoView.pause();
                }
            }
        });
        _controls.getFullscreenClickedSignal().add(new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void data) {
                setFullscreen(_fullscreenView == null);
            }
        });
        // A touch on the video shows the controls again once the hide timer has hidden them.
        _videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                _controls.setVisibility(VISIBLE);
                _controls.setHideTimerEnabled(true);
            }
        });
    }

    private void setFullscreen(boolean fullscreen) {
        ViewGroup content = (ViewGroup) _activity.findViewById(android.R.id.content);
        ViewGroup from = fullscreen ? this : _fullscreenView;
        if (fullscreen) {
            _fullscreenView = _viewFactory.createFullscreenVideoView(_activity);
            content.addView(_fullscreenView);
        } else {
            content.removeView(_fullscreenView);
            _fullscreenView = null;
        }
        ViewGroup to = fullscreen ? _fullscreenView : this;
        // The move gives the video a new surface and so a new player: it goes on from where it was.
        int position = _videoView.getCurrentPosition();
        from.removeView(_videoView);
        from.removeView(_controls);
        to.addView(_videoView);
        to.addView(_controls);
        _videoView.seekTo(position);
        if (_videoView.getState() == CustomVideoView.State.PLAYING) {
            _videoView.play();
        }
        _controls.setFullscreenState(fullscreen ? CustomVideoControls.FullscreenState.YES
                                                : CustomVideoControls.FullscreenState.NO);
    }
}
