package com.quarivik.experiencelifemag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.view.SplashScreenView;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, from the manifest, with the stand-in delivery server
 * serving stubs/delivery, and leaves a text dump of the screen (target/screen.txt) and a
 * screenshot (target/screen.png). Run: mvn -B test -Dtest=AppLauncher
 *
 * With -Dsteps="step;step;..." it then acts as a user would, leaving target/screen-N.txt and
 * target/screen-N.png after step N: "tap:TEXT" taps the button (else the view) showing TEXT,
 * "tapAt:X,Y" taps that screen point (the dump gives each view's screen bounds), "type:HINT=TEXT"
 * types TEXT into the field showing HINT, "swipe:next" or "swipe:previous" swipes, "back" presses
 * Back. The run follows the app from activity to activity and shows a dialog while one shows.
 *
 * -Dpreview=true runs it as a preview build; -Daccount=NAME:PASSWORD:DISPLAY NAME adds that account
 * to the Creative SDK sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
    /**
     * The app's activities in the order they started; the last one is on top.
     */
    private static final List<ActivityController<? extends Activity>> _activities =
            new ArrayList<ActivityController<? extends Activity>>();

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
     * Launches the main activity from its launcher intent, runs the main looper until the splash
     * screen is gone, a dialog shows or the activity has finished (as it does in a preview build
     * that shows another screen first) and follows the app to the activity then on top.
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
                return activity.isFinishing() || ShadowDialog.getLatestDialog() != null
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
                System.out.println("Started: " + started.getAction() + " " + started.getData());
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
     * The view tree shown: the showing dialog's, else the top activity's.
     */
    public static View screen()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Window window = dialog != null && dialog.isShowing() ? dialog.getWindow()
                : _activities.get(_activities.size() - 1).get().getWindow();
        return window.getDecorView();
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
     * The first visible view of the type (showing the text or hint, when one is given) in the tree,
     * or null.
     */
    public static <T extends View> T find(View view, Class<T> type, String text)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (type.isInstance(view) && (text == null || view instanceof TextView
                && (text.contentEquals(((TextView) view).getText()) || TextUtils.equals(text, ((TextView) view).getHint()))))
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
    public static void tapAt(Window.Callback window, float x, float y)
    {
        long time = SystemClock.uptimeMillis();
        touch(window, time, time, MotionEvent.ACTION_DOWN, x, y);
        touch(window, time, time + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Taps the middle of the view, in the showing dialog or else in its activity.
     */
    public static void tap(View view)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapAt(dialog != null && dialog.isShowing() ? dialog : (Activity) view.getContext(),
                location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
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

    private static void touch(Window.Callback window, long downTime, long time, int action, float x, float y)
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
        out.append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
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

    /**
     * Acts as a user on the screen shown (see the class comment), lets the work it starts run and
     * follows the app.
     */
    public static void step(String step) throws Exception
    {
        String argument = step.substring(step.indexOf(':') + 1);
        Activity activity = _activities.get(_activities.size() - 1).get();
        if (step.startsWith("tap:"))
        {
            Button button = find(screen(), Button.class, argument);
            tap(button != null ? button : find(screen(), TextView.class, argument));
        }
        else if (step.startsWith("type:"))
        {
            find(screen(), EditText.class, argument.split("=")[0]).setText(argument.split("=", 2)[1]);
        }
        else if (step.startsWith("tapAt:"))
        {
            tapAt(activity, Float.parseFloat(argument.split(",")[0]), Float.parseFloat(argument.split(",")[1]));
        }
        else if (step.equals("back"))
        {
            activity.onBackPressed();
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
    }

    @Test
    public void run() throws Exception
    {
        if (Boolean.getBoolean("preview"))
        {
            setPreview();
        }
        String account = System.getProperty("account");
        if (account != null)
        {
            String[] parts = account.split(":", 3);
            AdobeAuthIdentityManagementService.getSharedInstance().addAccount(parts[0], parts[1], parts[2]);
        }
        DeliveryServer server = startServer();
        try
        {
            launch();
            save(screen(), "screen");
            String steps = System.getProperty("steps", "");
            int n = 0;
            for (String step : steps.isEmpty() ? new String[0] : steps.split(";"))
            {
                step(step);
                save(screen(), "screen-" + ++n);
            }
        }
        finally
        {
            server.stop();
        }
    }
}
