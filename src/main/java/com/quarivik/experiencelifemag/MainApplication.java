package com.quarivik.experiencelifemag;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quarivik.experiencelifemag.model.Publication;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.push.PushService;

import dagger.ObjectGraph;

/**
 * Builds and holds the application's object graph, and tracks the current Activity.
 */
public class MainApplication extends Application {

    private static MainApplication _application = null;
    private static Activity _currentActivity = null;
    private static UnversionedReference<Publication> _publication = null;
    private static String _publicationId = null;
    private static boolean _isPerformance = false;

    private ObjectGraph _applicationGraph = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and the graph are set before anything is injected: singletons built by the
        // graph inject themselves through getApplication().getApplicationGraph().
        _application = this;
        _publication = null;
        _isPerformance = getResources().getBoolean(R.bool.settings_performance);
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // Static fields (PreflightModel's) are set before the first instance is built.
        _applicationGraph.injectStatics();
        // Push registration starts with the app while the user is opted in.
        _applicationGraph.get(PushService.class).isUserOptedIn();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                _currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                _currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (_currentActivity == activity) {
                    _currentActivity = null;
                }
            }
        });
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    public static Context getAppContext() {
        return _application;
    }

    /**
     * The Activity created or resumed last, or null when it has been destroyed.
     */
    public static Activity getCurrentActivity() {
        return _currentActivity;
    }

    public static String getResourceString(int resId) {
        return _application.getString(resId);
    }

    /**
     * The reference to the current publication; looked up (or created) once, then cached until the
     * publication changes (a preview build's pick).
     */
    public static synchronized UnversionedReference<Publication> getPublication() {
        EntityFactory entityFactory = _application.getApplicationGraph().get(EntityFactory.class);
        String publicationId = entityFactory.getPublicationId();
        if (_publication == null || !publicationId.equals(_publicationId)) {
            _publication = entityFactory.getOrCreatePublicationReference();
            _publicationId = publicationId;
        }
        return _publication;
    }

    /**
     * True when the performance setting (R.bool.settings_performance) is on.
     */
    public static boolean isPerformance() {
        return _isPerformance;
    }

    /**
     * True on devices whose smallest screen width is at least 600dp.
     */
    public static boolean isTablet() {
        return _application.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
