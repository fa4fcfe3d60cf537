package com.quarivik.experiencelifemag;

import android.app.Activity;
import android.app.Dialog;
import android.app.ActivityThread;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.view.SplashScreenView;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.push.DpsGcmListenerService;
import com.quarivik.experiencelifemag.stubs.analytics.AnalyticsReporting;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.webview.DpsSystemWebView;
import com.quarivik.experiencelifemag.webview.DpsWebViewJavascriptInterface;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmPubSub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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
 * would (Robolectric's WebView runs no script), "type:HINT=TEXT" types TEXT into the field showing
 * that hint, "account:USER=PASSWORD" adds an account to the sign-in stand-in, "server:stop" stops
 * the delivery server, "share:PACKAGE" shares through that app in the share chooser and "push:TEXT"
 * delivers a push message (-DplayServices=true marks Play
 * services present on the host). The notifications shown are printed after each step. An
 * activity of the app that a step starts is started as the host would, and the run goes on in it;
 * "back" presses Back. -Dpreview=true runs the app as a preview build, and
 * -Daccount=NAME:PASSWORD:DISPLAY NAME adds that account to the Creative SDK sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppLauncher
{
    /**
     * The app's activities in the order they started; the last one is on top.
     */
    private static final List<ActivityController<? extends Activity>> _activities =
            new ArrayList<ActivityController<? extends Activity>>();
    private static DeliveryServer _server;
    /**
     * Starts the delivery server on the port of the app's delivery endpoint setting.
     */
    public static DeliveryServer startServer() throws Exception
    {
        _server = null;
        int port = new URL(MainApplication.getResourceString(R.string.settings_delivery_endpoint)).getPort();
        DeliveryServer server = new DeliveryServer(new File("stubs/delivery"), port);
        server.start();
        return _server = server;
    }

    /**
     * Runs the main looper until the app's background work is done (at most 30 s), then stops the
     * server: the model keeps to the current application's database, so work left running would
     * reach the next test's app.
     */
    public static void stop(DeliveryServer server) throws Exception
    {
        Field field = BackgroundExecutor.class.getDeclaredField("_pool");
        field.setAccessible(true);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(
                MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class));
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        server.stop();
    }

    /**
     * Launches the main activity from its launcher intent and runs the main looper until the
     * splash screen is gone.
     */
    public static CollectionActivity launch() throws Exception
    {
        Intent intent = MainApplication.getAppContext().getPackageManager()
                .getLaunchIntentForPackage(MainApplication.getAppContext().getPackageName());
        _activities.clear();
        _activities.add(Robolectric.buildActivity(CollectionActivity.class, intent).setup());
        final CollectionActivity activity = (CollectionActivity) _activities.get(0).get();
        final View root = activity.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return activity.isFinishing()
                        || find(root, SplashScreenView.class, null) == null && find(root, TextView.class, null) != null;
            }
        });
        follow();
        return activity;
    }

    /**
     * Starts the app's activities that were asked for, each over the others, which stop; drops
     * those that finished, and the one then on top comes back. Other started intents are printed.
     */
    private static void follow() throws Exception
    {
        for (;;)
        {
            ActivityController<? extends Activity> top = _activities.get(_activities.size() - 1);
            Intent started = shadowOf(top.get()).getNextStartedActivity();
            if (started != null && started.getComponent() == null)
            {
                System.out.println("Started: " + started + " " + started.getDataString());
            }
            else if (started != null)
            {
                top.pause().stop();
                _activities.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup());
            }
            else if (top.get().isFinishing())
            {
                _activities.remove(top);
                top.pause().stop().destroy();
                while (_activities.get(_activities.size() - 1).get().isFinishing())
                {
                    _activities.remove(_activities.size() - 1).destroy();
                }
                _activities.get(_activities.size() - 1).restart().resume();
            }
            else
            {
                return;
            }
        }
    }

    /**
     * The top activity's top window: the dialog showing over it, else its own.
     */
    public static View screen()
    {
        return windows(_activities.get(_activities.size() - 1).get()).get(0);
    }

    /**
     * Turns the app's preview setting on for this run, as a preview build has it (the shipped
     * settings_preview stays false).
     */
    public static void setPreview() throws Exception
    {
        Field settings = EntityFactory.class.getDeclaredField("_settingsService");
        settings.setAccessible(true);
        Field preview = SettingsService.class.getDeclaredField("_isPreview");
        preview.setAccessible(true);
        preview.set(settings.get(MainApplication.getApplication().getApplicationGraph().get(EntityFactory.class)), true);
    }

    /**
     * Makes the host report Google Play services and the Play Store installed, signed with the
     * certificate Play services 8.4.0 checks for (its first known one). Call it before the app is
     * created (@LazyApplication).
     */
    public static void markPlayServicesPresent() throws Exception
    {
        Field certificates = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        certificates.setAccessible(true);
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        Context system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"})
        {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(system.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Runs the services the app started, as the host does: an IntentService handles its intent,
     * another service gets its start command. Then runs the main looper.
     */
    public static void runStartedServices() throws Exception
    {
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent = host.getNextStartedService(); intent != null; intent = host.getNextStartedService())
        {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            if (IntentService.class.isAssignableFrom(type))
            {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            }
            else
            {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delivers a push message with the text from the app's sender, as Play services does: through
     * the GCM listener service's start intent.
     */
    public static void deliverMessage(String text) throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, DpsGcmListenerService.class)
                .putExtra("from", app.getString(R.string.gcm_defaultSenderId)).putExtra("message", text));
        runStartedServices();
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
     * Runs the main looper for 2 s, so that downloads and renders started meanwhile finish.
     */
    public static void settle() throws Exception
    {
        for (int i = 0; i < 20; i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The first visible view of the type (showing the text or hint, when one is given) in the tree,
     * or null.
     */
    public static <T extends View> T find(View view, Class<T> type, String text)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (type.isInstance(view) && (text == null
                || view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                        || text.contentEquals(String.valueOf(((TextView) view).getHint())))))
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
        tapAt(activity.getWindow().getDecorView(), x, y);
    }

    /**
     * Taps the window of the given root view at a point of that window.
     */
    private static void tapAt(View window, float x, float y)
    {
        long time = SystemClock.uptimeMillis();
        touch(window, time, time, MotionEvent.ACTION_DOWN, x, y);
        touch(window, time, time + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Scrolls the view into sight, as a user would, and taps its middle.
     */
    public static void tap(View view)
    {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        tapAt(view.getRootView(), location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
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
        touch(root, time, time, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 4; i++)
        {
            touch(root, time, time + 10 * i, MotionEvent.ACTION_MOVE, from + step * i, y);
        }
        touch(root, time, time + 50, MotionEvent.ACTION_UP, from + step * 4, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The script bridge the web view holds.
     */
    public static DpsWebViewJavascriptInterface bridge(WebView webView)
    {
        return (DpsWebViewJavascriptInterface) shadowOf(webView).getJavascriptInterface(DpsSystemWebView.JS_INTERFACE_NAME);
    }

    private static void touch(View window, long downTime, long time, int action, float x, float y)
    {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        window.dispatchTouchEvent(event);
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
        else if (view.getContentDescription() != null)
        {
            out.append(" (").append(view.getContentDescription()).append(')');
        }
        if (view instanceof TextView && ((TextView) view).getError() != null)
        {
            out.append(" error \"").append(((TextView) view).getError()).append('"');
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

    /**
     * The windows shown, top first: the activity's dialogs', then its own.
     */
    public static List<View> windows(Activity activity)
    {
        List<View> windows = new ArrayList<View>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != activity)
            {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity)
            {
                windows.add(0, dialog.getWindow().getDecorView());
            }
        }
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    /**
     * The first view of the type (showing the text or hint, when one is given) in the windows shown.
     */
    public static <T extends View> T find(Activity activity, Class<T> type, String text)
    {
        for (View window : windows(activity))
        {
            T found = find(window, type, text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static void save(Activity activity, String name) throws Exception
    {
        StringBuilder text = new StringBuilder();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--)
        {
            dump(windows.get(i), "", text);
            windows.get(i).draw(canvas);
        }
        try (PrintWriter writer = new PrintWriter("target/" + name + ".txt", "UTF-8"))
        {
            writer.print(text);
        }
        try (FileOutputStream png = new FileOutputStream("target/" + name + ".png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.print(name + ":\n" + text);
    }

    /**
     * Prints the analytics hits recorded after the first ones; returns how many there are.
     */
    private static int printHits(int from)
    {
        List<AnalyticsReporting.Hit> hits = AnalyticsReporting.getSentHits();
        for (AnalyticsReporting.Hit hit : hits.subList(from, hits.size()))
        {
            System.out.println("Hit: " + hit);
        }
        return hits.size();
    }

    /**
     * Acts as a user on the app shown (see the class comment), lets the work it starts run and
     * follows the app.
     */
    public static void step(String step) throws Exception
    {
        String argument = step.substring(step.indexOf(':') + 1);
        String[] pair = argument.split("[=,]", 2);
        Activity activity = _activities.get(_activities.size() - 1).get();
        if (step.startsWith("tap:"))
        {
            Button button = find(activity, Button.class, argument);
            tap(button != null ? button : find(activity, TextView.class, argument));
        }
        else if (step.startsWith("type:"))
        {
            find(activity, EditText.class, pair[0]).setText(pair[1]);
        }
        else if (step.startsWith("account:"))
        {
            _server.getSignInService().addAccount(pair[0], pair[1]);
        }
        else if (step.equals("server:stop"))
        {
            _server.stop();
        }
        else if (step.equals("back"))
        {
            activity.onBackPressed();
        }
        else if (step.startsWith("bridge:"))
        {
            bridge(find(activity, DpsSystemWebView.class, null)).openInNewWindow(argument);
        }
        else if (step.startsWith("tapAt:"))
        {
            tapAt(activity, Float.parseFloat(pair[0]), Float.parseFloat(pair[1]));
        }
        else if (step.startsWith("share:"))
        {
            // The user picks the app in Android's share chooser.
            tap(find(activity, TextView.class, "Share"));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            System.out.println("Sharing: " + chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getExtras());
            for (String key : chooser.getExtras().keySet())
            {
                // The chooser tells the app's IntentSender of the app chosen.
                if (chooser.getExtras().get(key) instanceof IntentSender)
                {
                    ((IntentSender) chooser.getExtras().get(key)).sendIntent(activity, 0, new Intent()
                            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName(argument, argument + ".Share")), null, null);
                }
            }
        }
        else if (step.startsWith("push:"))
        {
            deliverMessage(argument);
        }
        else
        {
            swipe(activity, argument.equals("next"));
        }
        // Lets downloads and renders started by the step finish, following the app meanwhile.
        waitUntil(new Callable<Boolean>()
        {
            int _turns;

            @Override
            public Boolean call() throws Exception
            {
                follow();
                return ++_turns > 20;
            }
        });
        activity = _activities.get(_activities.size() - 1).get();
        prepareVideos(activity.getWindow().getDecorView());
        for (Notification notification : shadowOf((NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
        {
            Intent open = notification.contentIntent == null ? null
                    : shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("Notification: " + notification.extras.get(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.get(Notification.EXTRA_TEXT)
                    + (open == null ? "" : ", opens " + open.getComponent().getShortClassName() + " " + open.getExtras()));
        }
    }

    @Test
    public void run() throws Exception
    {
        if (Boolean.getBoolean("playServices"))
        {
            markPlayServicesPresent();
        }
        String account = System.getProperty("account");
        if (account != null)
        {
            String[] parts = account.split(":", 3);
            AdobeAuthIdentityManagementService.getSharedInstance().addAccount(parts[0], parts[1], parts[2]);
        }
        // The host creates the app here, after Play services are marked.
        RuntimeEnvironment.getApplication();
        DeliveryServer server = startServer();
        if (Boolean.getBoolean("preview"))
        {
            setPreview();
        }
        try
        {
            Activity activity = launch();
            runStartedServices();
            String pushIdentifier = AnalyticsReporting.getPushIdentifier();
            System.out.println("Push identifier: " + pushIdentifier + ", topics: "
                    + GcmPubSub.getInstance(activity).getSubscribedTopics(pushIdentifier));
            save(_activities.get(_activities.size() - 1).get(), "screen");
            int hits = printHits(0);
            String steps = System.getProperty("steps", "");
            int n = 0;
            for (String step : steps.isEmpty() ? new String[0] : steps.split(";"))
            {
                step(step);
                hits = printHits(hits);
                save(_activities.get(_activities.size() - 1).get(), "screen-" + ++n);
            }
        }
        finally
        {
            server.stop();
        }
    }
}
