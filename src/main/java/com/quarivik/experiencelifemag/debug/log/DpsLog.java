package com.quarivik.experiencelifemag.debug.log;

import android.util.Log;

/**
 * Static logging front end over android.util.Log. Messages are String.format patterns; the tag is
 * the category's name.
 */
public final class DpsLog {

    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, Throwable t, String format, Object... args) {
        Log.d(category.name(), format(format, args), t);
    }

    public static void i(DpsLogCategory category, String format, Object... args) {
        Log.i(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable t, String format, Object... args) {
        Log.w(category.name(), format(format, args), t);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable t, String format, Object... args) {
        Log.e(category.name(), format(format, args), t);
    }

    /**
     * A readable name for an entity or element in log messages: its class's simple name and its
     * string form.
     */
    public static String getName(Object o) {
        if (o == null) {
            return "null";
        }
        return o.getClass().getSimpleName() + " " + o;
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // A message without arguments is logged as is, so a stray '%' does not break it.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
