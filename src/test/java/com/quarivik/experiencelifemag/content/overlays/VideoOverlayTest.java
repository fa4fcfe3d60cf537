/*
 * Robolectric tests of the video article's CustomVideoView and CustomVideoControls. They cover the
 * play/pause toggle, seeking, a seek position set before the video is prepared, moving the video
 * to fullscreen and back, and hiding the controls. openTheVideoArticle opens "Morning Stretch
 * Video" and waits for the video view. The tests then read the play state, the previous state and
 * the duration from Robolectric's shadows, and read the button icons from the resource ids of
 * their drawables.
 */
package com.quarivik.experiencelifemag.content.overlays;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video of the sample video article, with its controls, in the started app. The host's
 * VideoView (ShadowVideoView) keeps the play state and position the app sets.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoOverlayTest
{
    private DeliveryServer _server;
    private CustomVideoView _video;
    private CustomVideoControls _controls;

    @Before
    public void openTheVideoArticle() throws Exception
    {
        _server = AppLauncher.startServer();
        CollectionActivity activity = AppLauncher.launch();
        final View root = activity.getWindow().getDecorView();
        AppLauncher.tap(AppLauncher.find(root, TextView.class, "Morning Stretch Video"));
        AppLauncher.waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return AppLauncher.find(root, CustomVideoView.class, null) != null;
            }
        });
        // The video view and its controls are looked up once and then shared by every test method.
        _video = AppLauncher.find(root, CustomVideoView.class, null);
        _controls = AppLauncher.find(root, CustomVideoControls.class, null);
    }

    @After
    public void stop() throws Exception
    {
        AppLauncher.stop(_server);
    }

    private int hostState()
    {
        // Returns the play state Robolectric recorded for the host VideoView, as a ShadowVideoView
        // constant.
        return shadowOf(_video).getCurrentVideoState();
    }

    private int icon(int buttonId)
    {
        // Returns the resource id of the drawable on the button's image, which tells the play,
        // pause, expand and collapse icons apart.
        return shadowOf(((ImageView) _controls.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePlayButtonStartsPlaybackAndShowsPause()
    {
        AppLauncher.tap(_controls.findViewById(R.id.buttonTogglePlay));
        assertEquals(ShadowVideoView.START, hostState());
        assertEquals(R.drawable.ic_media_pause, icon(R.id.buttonTogglePlay));

        AppLauncher.tap(_controls.findViewById(R.id.buttonTogglePlay));
        assertEquals(ShadowVideoView.PAUSE, hostState());
        assertEquals(R.drawable.ic_media_play, icon(R.id.buttonTogglePlay));
    }

    @Test
    public void aSeekPausesTheVideoWhileItLastsAndResumesOnlyWhatWasPlaying()
    {
        SeekBar seekBar = (SeekBar) _controls.findViewById(R.id.seekBar);
        // While the video plays, a seek must leave PAUSE as the previous state and START as the
        // current state, so playback pauses during the seek and then resumes. The position must
        // equal the seek bar's progress.
        _video.play();
        AppLauncher.tap(seekBar);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(_video).getPrevVideoState());
        assertEquals(ShadowVideoView.START, hostState());
        assertEquals(seekBar.getProgress(), _video.getCurrentPosition());

        _video.pause();
        // After an explicit pause, the same seek must leave the video paused.
        AppLauncher.tap(seekBar);
        assertEquals(ShadowVideoView.PAUSE, hostState());
    }

    @Test
    public void aProgressSetBeforeTheVideoIsReadyIsAppliedWhenItIs()
    {
        // The progress is set before the video has a duration. Once the duration is 2000 and
        // onPrepared fires, the bar's max becomes 2000 and the pending 1500 is applied.
        _controls.setSeekBarProgress(1500);
        shadowOf(_video).setDuration(2000);
        shadowOf(_video).getOnPreparedListener().onPrepared(null);
        SeekBar seekBar = (SeekBar) _controls.findViewById(R.id.seekBar);
        assertEquals(2000, seekBar.getMax());
        assertEquals(1500, seekBar.getProgress());
    }

    @Test
    public void theFullscreenButtonMovesTheVideoOverTheContentAndBack()
    {
        // Keeps the original parent. Fullscreen must move the video into a container directly
        // under android.R.id.content, with the controls in that same container; a second tap puts
        // both back under the original parent.
        Object overlay = _video.getParent();
        AppLauncher.tap(_controls.findViewById(R.id.buttonFullscreen));
        assertEquals(android.R.id.content, ((View) _video.getParent().getParent()).getId());
        assertSame(_video.getParent(), _controls.getParent());
        assertEquals(R.drawable.ic_video_collapse, icon(R.id.buttonFullscreen));

        AppLauncher.tap(_controls.findViewById(R.id.buttonFullscreen));
        assertSame(overlay, _video.getParent());
        assertSame(overlay, _controls.getParent());
        assertEquals(R.drawable.ic_video_expand, icon(R.id.buttonFullscreen));
    }

    @Test
    public void theControlsHideFourSecondsAfterTheLastTouchAndATouchOnTheVideoShowsThem()
    {
        View play = _controls.findViewById(R.id.buttonTogglePlay);
        // The taps come at 0s and 3s. At 6s the controls are still visible, although 4s have
        // passed since the first tap, which shows the second tap restarted the countdown. At 7s,
        // 4s after the last touch, they become invisible.
        AppLauncher.tap(play);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AppLauncher.tap(play);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, _controls.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, _controls.getVisibility());

        AppLauncher.tap(_video);
        assertEquals(View.VISIBLE, _controls.getVisibility());
    }
}
