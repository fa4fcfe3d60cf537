/*
 * Moves between the preflight screens and the collection screen. Each public goTo method picks a
 * target activity and a set of NavigationDetails. launchActivity() turns those details into intent
 * flags, starts the target, and then finishes the current activity if asked to.
 */
package com.quarivik.experiencelifemag.preflightview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quarivik.experiencelifemag.collectionview.CollectionActivity;

import java.util.Arrays;
import java.util.List;

public class PreflightNavigator {
    private static void launchActivity(Activity currentActivity,
            Class<?> activityClass,
            NavigationDetails... navDetails) {
        // The intent is built on the application context. It is still started from the current
        // activity.
        final Context context = currentActivity.getApplicationContext();
        final Intent intent = new Intent(context, activityClass);

        // With no details given, as in goToProfileActivity(), no flags are added and the current
        // activity stays on the back stack.
        final List<NavigationDetails> details = Arrays.asList(navDetails);

        if (details.contains(NavigationDetails.CLEAR_TOP)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (details.contains(NavigationDetails.NEW_TASK)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        currentActivity.startActivity(intent);
        // The current activity finishes only after the new one has been started.
        if (details.contains(NavigationDetails.FINISH) ||
                details.contains(NavigationDetails.FINISH_AND_REMOVE_TASK)) {
            // On releases before Lollipop, FINISH_AND_REMOVE_TASK falls back to a plain finish().
            // If both finish options are passed, the task-removing one wins.
            if (details.contains(NavigationDetails.FINISH_AND_REMOVE_TASK) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                currentActivity.finishAndRemoveTask();
            }
            else {
                currentActivity.finish();
            }
        }
    }

    public static void goToLoginActivity(Activity activity) {
        launchActivity(activity,
                PreflightLoginActivity.class,
                NavigationDetails.CLEAR_TOP,
                NavigationDetails.FINISH);
    }

    public static void goToDrawerActivity(Activity activity) {
        // CollectionActivity is started with NEW_TASK by goToCollectionActivity(), so leaving it
        // removes that whole task instead of only finishing the activity.
        if (activity instanceof CollectionActivity) {
            launchActivity(activity,
                    PreflightDrawerActivity.class,
                    NavigationDetails.CLEAR_TOP,
                    NavigationDetails.FINISH_AND_REMOVE_TASK);
        }
        else {
            launchActivity(activity,
                    PreflightDrawerActivity.class,
                    NavigationDetails.CLEAR_TOP,
                    NavigationDetails.FINISH);
        }
    }

    public static void goToProfileActivity(Activity activity) {
        launchActivity(activity, PreflightProfileActivity.class);
    }

    public static void goToCollectionActivity(Activity activity) {
        launchActivity(activity,
                CollectionActivity.class,
                NavigationDetails.NEW_TASK);
    }

    public enum NavigationDetails {
        FINISH,
        FINISH_AND_REMOVE_TASK,
        CLEAR_TOP,
        NEW_TASK
    }
}
