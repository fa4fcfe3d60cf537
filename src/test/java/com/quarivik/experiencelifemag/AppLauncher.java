package com.quarivik.experiencelifemag;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.view.SplashScreenView;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, from the manifest, with the stand-in delivery server
 * serving stubs/delivery, and leaves a text dump of the screen (target/screen.txt) and a
 * screenshot (target/screen.png). Run: mvn -B test -Dtest=AppLauncher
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
     * splash screen is gone (at most 30 s).
     */
    public static CollectionActivity launch() throws InterruptedException
    {
        Intent intent = MainApplication.getAppContext().getPackageManager()
                .getLaunchIntentForPackage(MainApplication.getAppContext().getPackageName());
        CollectionActivity activity = (CollectionActivity) Robolectric.buildActivity(
                CollectionActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && (find(root, SplashScreenView.class) || !find(root, TextView.class)); i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static boolean find(View view, Class<?> type)
    {
        if (type.isInstance(view))
        {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            if (find(((ViewGroup) view).getChildAt(i), type))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The visible view tree, one view a line, with each TextView's text.
     */
    public static void dump(View view, String indent, StringBuilder out)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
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

    @Test
    public void run() throws Exception
    {
        DeliveryServer server = startServer();
        try
        {
            View root = launch().getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            dump(root, "", text);
            try (PrintWriter writer = new PrintWriter("target/screen.txt", "UTF-8"))
            {
                writer.print(text);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/screen.png"))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.print(text);
        }
        finally
        {
            server.stop();
        }
    }
}
