/*
 * Robolectric tests of the web view's script bridge, touch routing, asset lookups and in-app
 * browser client. The context is built with a navigation controller whose overrides log each call
 * to one list instead of navigating. A gesture listener on the central detector logs "central
 * down" and "central tap" to the same list. The tests then compare that log with the calls they
 * expect. The touch tests expect touches from other JavascriptEventToViewerGesture instances to
 * reach this detector, so they rely on it being shared.
 */
package com.quarivik.experiencelifemag.webview;

import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.controller.NavigationController;
import com.quarivik.experiencelifemag.collectionview.gesture.DpsGestureDetector;
import com.quarivik.experiencelifemag.collectionview.gesture.OnGestureListener;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.vo.ArticleDescriptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web view's script bridge, its touch routing and the in-app browser's client.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest
{
    private final List<String> _calls = new ArrayList<String>();
    /**
     * get() without create() returns the activity without running its lifecycle, which is enough
     * for building views and contexts.
     */
    private final CollectionActivity _activity = Robolectric.buildActivity(CollectionActivity.class).get();
    private NavigationController _navigation;
    /**
     * Reads the _navigation field on each call, so it returns the logging controller once the
     * initializer block below has run.
     */
    private final CollectionContext _context = new CollectionContext(_activity, null, null, null, null, null, null, null, false)
    {
        @Override
        public NavigationController getNavigationController()
        {
            return _navigation;
        }
    };
    /**
     * Taken from an instance with no web view; the listener below is set on this detector.
     */
    private final DpsGestureDetector _central = new JavascriptEventToViewerGesture(null)._centralGestureDetector;

    {
        // Built here because it needs _context; field initializers and this block run in order, so
        // _context already exists.
        _navigation = new NavigationController(_context)
        {
            @Override
            public void handleNavToUri(Uri uri)
            {
                _calls.add("navto " + uri);
            }

            @Override
            public void handleGoToUri(Uri uri)
            {
                _calls.add("goto " + uri);
            }

            @Override
            public void handleUri(ContentElement<?> source, Uri uri, boolean userInitiated)
            {
                _calls.add("uri " + uri + " " + userInitiated);
            }
        };
        // Both callbacks return true, so the detector treats down and tap as handled.
        _central.setOnGestureListener(new OnGestureListener.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                _calls.add("central down");
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                _calls.add("central tap");
                return true;
            }
        });
    }

    @Test
    public void openInNewWindowRoutesEachScheme()
    {
        DpsWebViewJavascriptInterface bridge = new DpsWebViewJavascriptInterface(_context, null, new JavascriptEventToViewerGesture(null), null);
        // An empty URL logs nothing and starts nothing.
        bridge.openInNewWindow("");
        bridge.openInNewWindow("navto://recipes");
        bridge.openInNewWindow("GOTO://recipes");
        bridge.openInNewWindow("https://www.example.com/a");
        bridge.openInNewWindow("file:///sdcard/a.html");
        // None of the URLs so far has started an activity.
        assertNull(shadowOf(MainApplication.getApplication()).getNextStartedActivity());
        bridge.openInNewWindow("mailto:editor@example.com");

        // Traced: navto goes to handleNavToUri and upper-case GOTO to handleGoToUri, so the scheme
        // test ignores case; https and file go to handleUri with userInitiated true.
        assertEquals("[navto navto://recipes, goto GOTO://recipes, uri https://www.example.com/a true, "
                + "uri file:///sdcard/a.html true]", _calls.toString());
        // Only mailto starts an activity, carrying the URL as its data.
        assertEquals("mailto:editor@example.com", shadowOf(MainApplication.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * Gives each scenario a new web view that has seen a down and an up at (10, 20), with the log
     * cleared.
     */
    private DpsSystemWebView touchedWebView()
    {
        DpsSystemWebView webView = new DpsSystemWebView(_activity);
        webView.setContext(new DpsWebViewContext(_context, null, null));
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
        // The down goes to the central detector as well as the web view, so both have seen the
        // pointer before any script event.
        _central.onTouchEvent(down);
        webView.onTouchEvent(down);
        webView.onTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 10, 20, 0));
        _calls.clear();
        return webView;
    }

    @Test
    public void aTouchGoesToTheWebViewWhenConsumedOrScrollableAndElseToTheViewer()
    {
        DpsSystemWebView webView = touchedWebView();
        JavascriptEventToViewerGesture gesture = new JavascriptEventToViewerGesture(webView);
        // With the final argument true, the web view keeps the gesture without the looper being
        // idled.
        gesture.onJSEvent("touchmove", 10, 20, 0, 5, true);
        assertEquals(GestureTarget.WEBVIEW, webView.getGestureTarget());

        webView = touchedWebView();
        // Scrolled 50 down, the same move with the final argument false still stays with the web
        // view.
        webView.scrollTo(0, 50);
        gesture = new JavascriptEventToViewerGesture(webView);
        gesture.onJSEvent("touchmove", 10, 20, 0, 5, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GestureTarget.WEBVIEW, webView.getGestureTarget());
        gesture.onJSEvent("touchend", 10, 20, 0, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The following touchend reaches neither the central detector nor the log.
        assertFalse(_central.isDpsHandlingPointer());
        assertEquals("[]", _calls.toString());

        webView = touchedWebView();
        gesture = new JavascriptEventToViewerGesture(webView);
        gesture.onJSEvent("touchmove", 10, 20, 0, 5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Unscrolled and with false, the move goes to the central detector, which logs only a
        // down.
        assertEquals(GestureTarget.CENTRAL, webView.getGestureTarget());
        assertEquals("[central down]", _calls.toString());

        webView = touchedWebView();
        new JavascriptEventToViewerGesture(webView).onJSEvent("touchend", 10, 20, 0, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A touchend with no move before it gives the central detector both a down and a tap.
        assertEquals("[central down, central tap]", _calls.toString());
    }

    @Test
    public void theWebViewCanScrollOnlyBackTowardsWhereItIsScrolledFromAlongTheDragsMainAxis()
    {
        DpsSystemWebView webView = new DpsSystemWebView(_activity);
        JavascriptEventToViewerGesture gesture = new JavascriptEventToViewerGesture(webView);
        webView.scrollTo(30, 0);
        // Reading the third and fourth arguments as the drag along x and y, as the test name does:
        // at x scroll 30, a rightward drag of 10 is allowed, a leftward one is not, and a mainly
        // vertical drag is not allowed while y scroll is 0.
        assertTrue(gesture.canScroll(5, 5, 10, 3));
        assertFalse(gesture.canScroll(5, 5, -10, 3));
        assertFalse(gesture.canScroll(5, 5, 3, 10));
        webView.scrollTo(30, 30);
        assertTrue(gesture.canScroll(5, 5, 0, 10));
        // Once both axes are scrolled, a vertical drag passes, and so does an equal drag of 10
        // along both axes.
        assertTrue(gesture.canScroll(5, 5, 10, 10));
        // With a first argument of 0, the same drag that passed at 5 fails.
        assertFalse(gesture.canScroll(0, 5, 10, 3));
    }

    @Test
    public void onlyTheCordovaScriptsAndListedPluginsMapToAssets()
    {
        DpsPluginJSInterceptor interceptor = new DpsPluginJSInterceptor();
        // Any path ending in cordova.js maps to the same asset, whatever its directory.
        assertEquals("www/cordova.js", interceptor.getPluginJSAssetPath("/articles/a/cordova.js"));
        assertEquals("www/cordova_plugins.js", interceptor.getPluginJSAssetPath("/cordova_plugins.js"));
        assertNull(interceptor.getPluginJSAssetPath("/articles/a/script.js"));
    }

    @Test
    public void theBrowserBlocksUnresolvableLinksAndServesAnArticlesFilesFromItsRoot() throws Exception
    {
        Article article = new Article();
        // Unlike the other test, single quotes stay in the JSON; org.json's parser accepts
        // single-quoted strings.
        article.populate(new ArticleDescriptor(new JSONObject("{'entityType':'article','entityId':'a','version':'1',"
                + "'_links':{'contentUrl':{'href':'article/a/contents/'}},'manifest':{'resources':[{'href':'style.css'}]}}")));
        article.getRoot().mkdirs();
        // Try-with-resources closes the writer, so the CSS is on disk before the client reads it.
        try (FileWriter css = new FileWriter(new File(article.getRoot(), "style.css")))
        {
            css.write("h1 {}");
        }
        InAppBrowserClient client = new InAppBrowserClient(article);

        // A true result means the client stops the load itself: a file that does not exist and a
        // mailto link are both stopped.
        assertTrue(client.shouldOverrideUrlLoading(null, "file:///no/such/file.html"));
        assertTrue(client.shouldOverrideUrlLoading(null, "mailto:editor@example.com"));
        assertFalse(client.shouldOverrideUrlLoading(null, "http://localhost:8765/article/a/contents/style.css"));
        assertEquals("text/css", client.shouldInterceptRequest(null, "http://localhost:8765/article/a/contents/style.css").getMimeType());
        // other.css is neither listed nor written, so no response is served for it.
        assertNull(client.shouldInterceptRequest(null, "http://localhost:8765/article/a/contents/other.css"));
    }
}
