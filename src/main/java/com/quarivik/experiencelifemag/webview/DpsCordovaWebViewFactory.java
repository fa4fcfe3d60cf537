/*
 * Builds Cordova-backed web views for collection content and counts how many are live.
 * createDpsCordovaWebView gets a new DpsSystemWebView through getWebView and createWebView, which
 * raise the count. It then wraps the view in a DpsSystemWebViewEngine and a DpsCordovaWebViewImpl
 * and initializes Cordova. Cordova is started with empty preferences and no plugins, or, when
 * extensibility is enabled for the content element, with the activity's Cordova config.
 * releaseWebView lowers the count again, and both count changes happen under the _webViewPool
 * lock.
 */
package com.quarivik.experiencelifemag.webview;

import android.content.Context;

import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.utils.ExtensibilityUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Stack;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginEntry;

@Singleton
public class DpsCordovaWebViewFactory {

    /**
     * Filled by the inject adapter after construction; it must be set before
     * createDpsCordovaWebView runs, which calls it unconditionally.
     */
    @Inject ExtensibilityUtils _extensibilityUtils;

    /**
     * Goes up once per created view and down once per release, always while the _webViewPool
     * monitor is held.
     */
    private int _activeWebViews = 0;

    /**
     * In this class the stack serves only as the monitor that guards _activeWebViews.
     */
    private final Stack<DpsSystemWebView> _webViewPool = new Stack<>();

    @Inject
    public DpsCordovaWebViewFactory(BackgroundExecutor executor) {
    }

    /**
     * Builds one fully initialized web view for the content element and activity carried by the
     * given context.
     */
    public DpsCordovaWebView createDpsCordovaWebView(DpsWebViewContext dpsWebViewContext) {
        // These defaults apply when extensibility is off, so Cordova starts with no configured
        // preferences and no plugin entries.
        CordovaPreferences preferences = new CordovaPreferences();
        ArrayList<PluginEntry> pluginEntries = new ArrayList<>();
        CollectionContext collectionContext = dpsWebViewContext.getCollectionContext();
        CollectionActivity collectionActivity = collectionContext.getActivity();
        ContentElement contentElement = dpsWebViewContext.getContentElement();
        CordovaInterfaceImpl cordovaInterface = new DpsCordovaInterfaceImpl(collectionActivity);
        boolean isExtensibilityEnabled = _extensibilityUtils.isExtensibilityEnabled(contentElement);
        if(isExtensibilityEnabled){
            // The parser reads the activity's Cordova config, and the launching intent's extras
            // are then attached to the preferences as their bundle.
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(collectionActivity);
            preferences = parser.getPreferences();
            preferences.setPreferencesBundle(collectionActivity.getIntent().getExtras());
            pluginEntries = parser.getPluginEntries();
        }
        DpsSystemWebViewEngine dpsSystemWebViewEngine= new DpsSystemWebViewEngine(getWebView(dpsWebViewContext), preferences);
        DpsCordovaWebView dpsCordovaWebView = new DpsCordovaWebViewImpl(dpsSystemWebViewEngine);
        // Keeps init from running on a web view that Cordova already reports as initialized.
        if(!dpsCordovaWebView.isInitialized()) {
            dpsCordovaWebView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Hands the plugin manager to the interface only after init, because init is what sets up
        // the web view's plugin manager.
        cordovaInterface.onCordovaInit(dpsCordovaWebView.getPluginManager());
        return dpsCordovaWebView;
    }

    public void prime(final Context context) {
    }

    /**
     * Release a WebView and stop counting it as active.
     *
     * @param webView DpsCordovaWebView to release
     */
    public void releaseWebView(DpsCordovaWebView webView) {
        // Takes the same lock as getWebView, so the decrement cannot interleave with a creation's
        // increment.
        synchronized (_webViewPool) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "WebView Released");
            ((DpsSystemWebViewEngine) webView.getEngine()).getWebView();
            _activeWebViews--;
        }
    }

    /**
     * Create a new WebView and attach the given context to it.
     *
     * @param dpsWebViewContext Context to attach to the WebView
     * @return DpsSystemWebView
     */
    private DpsSystemWebView getWebView(DpsWebViewContext dpsWebViewContext) {
        synchronized (_webViewPool) {
            final DpsSystemWebView dpsSystemWebView;
            DpsLog.d(DpsLogCategory.WEBVIEW, "WebView Created - Pool Exhausted");
            // A new view is created on every call; the stack is locked but never popped here.
            dpsSystemWebView = createWebView(dpsWebViewContext.getCollectionContext().getActivity());
            // The context is attached before the engine wraps the view, so the view already has it
            // during Cordova initialization.
            dpsSystemWebView.setContext(dpsWebViewContext);
            return dpsSystemWebView;
        }
    }

    /**
     * Create a new instance of a WebView and keep track of it.
     *
     * @param context Context to associate WebView with
     * @return DpsSystemWebView
     */
    private DpsSystemWebView createWebView(Context context) {
        // Runs only inside getWebView's synchronized block, which keeps this non-atomic increment
        // consistent with releaseWebView.
        _activeWebViews++;
        return new DpsSystemWebView(context);
    }

}
