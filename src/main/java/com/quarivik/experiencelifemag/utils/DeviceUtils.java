package com.quarivik.experiencelifemag.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.model.enums.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Screen and accessibility facts of the device.
 */
@Singleton
public class DeviceUtils {

    @Inject
    public DeviceUtils() {
    }

    /**
     * The system status bar height in pixels, 0 when the platform defines none.
     */
    public int getStatusBarHeight() {
        Resources resources = MainApplication.getAppContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public Orientation getCurrentOrientation() {
        int orientation = MainApplication.getAppContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * True when a spoken-feedback service with touch exploration (TalkBack) is on.
     */
    public boolean isTalkbackEnabled() {
        AccessibilityManager manager = (AccessibilityManager) MainApplication.getAppContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * The width in pixels of a navigation bar at the screen's side (landscape phones), else 0.
     */
    public int getSoftNavigationBarWidth() {
        Point[] sizes = getRealAndAppSize();
        return Math.max(0, sizes[0].x - sizes[1].x);
    }

    /**
     * The height in pixels of a navigation bar at the screen's bottom, else 0.
     */
    public int getSoftNavigationBarHeight() {
        Point[] sizes = getRealAndAppSize();
        return Math.max(0, sizes[0].y - sizes[1].y);
    }

    private Point[] getRealAndAppSize() {
        Display display = ((WindowManager) MainApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point real = new Point();
        Point app = new Point();
        display.getRealSize(real);
        display.getSize(app);
        return new Point[] { real, app };
    }
}
