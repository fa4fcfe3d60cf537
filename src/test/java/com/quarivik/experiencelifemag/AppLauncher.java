package com.quarivik.experiencelifemag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.view.SplashScreenView;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;
import com.quarivik.experiencelifemag.webview.DpsSystemWebView;
import com.quarivik.experiencelifemag.webview.DpsWebViewJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, from the manifest, with the stand-in delivery server
 * serving stubs/delivery, and leaves a text dump of the screen (target/screen.txt) and a
 * screenshot (target/screen.png). Run: mvn -B test -Dtest=AppLauncher
 *
 * With -Dsteps="step;step;..." it then acts as a user would, leaving target/screen-N.txt and
 * target/screen-N.png after step N: "tap:TEXT" taps the view showing TEXT, "tapAt:X,Y" taps that
 * screen point (the dump gives each view's screen bounds), "swipe:next" or "swipe:previous" swipes,
 * "bridge:HREF" calls openInNewWindow(HREF) on the script bridge of the web view shown, as its page
 * would (Robolectric's WebView runs no script).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
    /**
     * Starts the delivery server on the port of the app's delivery endpoint setting.
     */
    public static DeliveryServer startServer() throws Exception
    {
        int port = new URL(MainApplication.getResourceString(R.string.settings_delivery_endpoint)).getPort();
        DeliveryServer server = new DeliveryServer(new File("stubs/delivery"), port);
        server.start();
        return server;
    }

    /**
     * Launches the main activity from its launcher intent and runs the main looper until the
     * splash screen is gone.
     */
    public static CollectionActivity launch() throws Exception
    {
        Intent intent = MainApplication.getAppContext().getPackageManager()
                .getLaunchIntentForPackage(MainApplication.getAppContext().getPackageName());
        CollectionActivity activity = (CollectionActivity) Robolectric.buildActivity(
                CollectionActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return find(root, SplashScreenView.class, null) == null && find(root, TextView.class, null) != null;
            }
        });
        return activity;
    }

    /**
     * Runs the main looper until the condition holds (at most 30 s).
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 300 && !condition.call(); i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The first visible view of the type (showing the text, when one is given) in the tree, or null.
     */
    public static <T extends View> T find(View view, Class<T> type, String text)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (type.isInstance(view) && (text == null
                || view instanceof TextView && text.contentEquals(((TextView) view).getText())))
        {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Touches the screen point and lifts, as a tap, then lets a confirmed single tap through.
     */
    public static void tapAt(Activity activity, float x, float y)
    {
        long time = SystemClock.uptimeMillis();
        touch(activity, time, time, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, time, time + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Taps the middle of the view.
     */
    public static void tap(View view)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        tapAt((Activity) view.getContext(), location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
    }

    /**
     * A quick horizontal swipe across the middle of the screen: towards the left shows the next
     * element.
     */
    public static void swipe(Activity activity, boolean toNext)
    {
        View root = activity.getWindow().getDecorView();
        float y = root.getHeight() / 2f;
        float from = root.getWidth() * (toNext ? 0.8f : 0.2f);
        float step = root.getWidth() * (toNext ? -0.15f : 0.15f);
        long time = SystemClock.uptimeMillis();
        touch(activity, time, time, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 4; i++)
        {
            touch(activity, time, time + 10 * i, MotionEvent.ACTION_MOVE, from + step * i, y);
        }
        touch(activity, time, time + 50, MotionEvent.ACTION_UP, from + step * 4, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The script bridge the web view holds.
     */
    public static DpsWebViewJavascriptInterface bridge(WebView webView)
    {
        return (DpsWebViewJavascriptInterface) shadowOf(webView).getJavascriptInterface(DpsSystemWebView.JS_INTERFACE_NAME);
    }

    private static void touch(Activity activity, long downTime, long time, int action, float x, float y)
    {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The visible view tree, one view a line, with each view's screen bounds and each TextView's
     * text.
     */
    public static void dump(View view, String indent, StringBuilder out)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        out.append(indent).append(view.getClass().getSimpleName()).append(" [").append(location[0]).append(',')
                .append(location[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView)
        {
            out.append(" ").append(((WebView) view).getUrl());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() > 0)
        {
            out.append(" @").append(view.getResources().getResourceEntryName(
                    shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()));
        }
        if (view instanceof VideoView)
        {
            ShadowVideoView video = shadowOf((VideoView) view);
            int state = video.getCurrentVideoState();
            out.append(' ').append(video.getVideoPath()).append(' ')
                    .append(state < 0 ? "idle" : "stop start suspend pause resume".split(" ")[state])
                    .append(" at ").append(((VideoView) view).getCurrentPosition()).append(" of ")
                    .append(((VideoView) view).getDuration());
        }
        out.append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }

    /**
     * Reports each video shown as prepared, with the duration of its MP4 file's movie header, as a
     * device's media player would (Robolectric's VideoView has none).
     */
    private static void prepareVideos(View view) throws Exception
    {
        if (view instanceof VideoView && ((VideoView) view).getDuration() == 0)
        {
            ShadowVideoView video = shadowOf((VideoView) view);
            byte[] mp4 = Files.readAllBytes(Paths.get(video.getVideoPath()));
            int mvhd = new String(mp4, StandardCharsets.ISO_8859_1).indexOf("mvhd");
            // Version 0: after the type, flags and two times come the time scale and the duration.
            ByteBuffer header = ByteBuffer.wrap(mp4);
            video.setDuration((int) (header.getInt(mvhd + 20) * 1000L / header.getInt(mvhd + 16)));
            video.getOnPreparedListener().onPrepared(null);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            prepareVideos(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void save(View root, String name) throws Exception
    {
        StringBuilder text = new StringBuilder();
        dump(root, "", text);
        try (PrintWriter writer = new PrintWriter("target/" + name + ".txt", "UTF-8"))
        {
            writer.print(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/" + name + ".png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.print(name + ":\n" + text);
    }

    @Test
    public void run() throws Exception
    {
        DeliveryServer server = startServer();
        try
        {
            Activity activity = launch();
            View root = activity.getWindow().getDecorView();
            save(root, "screen");
            String steps = System.getProperty("steps", "");
            int n = 0;
            for (String step : steps.isEmpty() ? new String[0] : steps.split(";"))
            {
                String argument = step.substring(step.indexOf(':') + 1);
                if (step.startsWith("tap:"))
                {
                    tap(find(root, TextView.class, argument));
                }
                else if (step.startsWith("bridge:"))
                {
                    bridge(find(root, DpsSystemWebView.class, null)).openInNewWindow(argument);
                }
                else if (step.startsWith("tapAt:"))
                {
                    tapAt(activity, Float.parseFloat(argument.split(",")[0]), Float.parseFloat(argument.split(",")[1]));
                }
                else
                {
                    swipe(activity, argument.equals("next"));
                }
                // Lets downloads and renders started by the step finish.
                waitUntil(new Callable<Boolean>()
                {
                    int _turns;

                    @Override
                    public Boolean call()
                    {
                        return ++_turns > 20;
                    }
                });
                prepareVideos(root);
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null)
                {
                    System.out.println("Started: " + started.getAction() + " " + started.getData());
                }
                save(root, "screen-" + ++n);
            }
        }
        finally
        {
            server.stop();
        }
    }
}
