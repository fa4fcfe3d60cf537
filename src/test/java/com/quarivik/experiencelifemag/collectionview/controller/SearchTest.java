/*
 * Robolectric tests that start the app against a delivery server stub, run a search from the HUD
 * and check the results list, the article a result opens, the reply to a keyword found nowhere,
 * and the analytics hits that carry the search term. Before each test, start gives a fresh server
 * and activity, and stop shuts the server down after it. The helpers find views by class and text
 * through AppLauncher, and they run the app until a condition holds before they assert anything.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.stubs.analytics.AnalyticsReporting;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;
import com.quarivik.experiencelifemag.webview.DpsSystemWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Searching the publication from the HUD of the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
    private DeliveryServer _server;
    private CollectionActivity _activity;

    @Before
    public void start() throws Exception
    {
        _server = AppLauncher.startServer();
        _activity = AppLauncher.launch();
    }

    @After
    public void stop() throws Exception
    {
        AppLauncher.stop(_server);
    }

    /**
     * The controller of the focused element.
     */
    private AbstractEntityViewController focused()
    {
        // Takes the fragment in the collection container and asks its view controller for the
        // controller at index 0. The cast fails if that container holds a fragment of another
        // type.
        return ((CollectionFragment) _activity.getSupportFragmentManager().findFragmentById(R.id.collection_container))
                .getCollectionViewController().getController(0);
    }

    private TextView waitFor(final Class<? extends TextView> type, final String text) throws Exception
    {
        // The callable can return only a Boolean, so the view is looked up once more after the
        // wait. The method returns whatever that second lookup finds.
        AppLauncher.waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return AppLauncher.find(_activity, type, text) != null;
            }
        });
        return AppLauncher.find(_activity, type, text);
    }

    /**
     * Types the keyword into the HUD's search dialog and runs the app until the text (of the results
     * or the dialog that tells there are none) shows.
     */
    private TextView search(String keyword, String text) throws Exception
    {
        // The first tap on "Search" opens the dialog. The second tap comes after the keyword is in
        // the "Keyword" field and submits it.
        AppLauncher.tap(AppLauncher.find(_activity, TextView.class, "Search"));
        AppLauncher.find(_activity, TextView.class, "Keyword").setText(keyword);
        AppLauncher.tap(AppLauncher.find(_activity, TextView.class, "Search"));
        return waitFor(TextView.class, text);
    }

    @Test
    public void aWordOfOneTitleListsThatArticleAloneAndOpensIt() throws Exception
    {
        TextView row = search("smoothie", "Green Smoothie");
        // The matching row's parent must have exactly one child, which shows that the keyword
        // matched that one title and nothing else.
        assertEquals(1, ((ViewGroup) row.getParent()).getChildCount());

        AppLauncher.tap(row);
        // Tapping the row opens the article. The test waits for a web view to appear, and then the
        // action bar title must be the article's title.
        AppLauncher.waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return AppLauncher.find(_activity, DpsSystemWebView.class, null) != null;
            }
        });
        assertNotNull(AppLauncher.find(_activity, DpsSystemWebView.class, null));
        assertEquals("Green Smoothie", _activity.getSupportActionBar().getTitle());
    }

    @Test
    public void anEmptyKeywordStartsNoSearchAndAWordFoundNowhereTellsSo() throws Exception
    {
        // No keyword is typed between the two taps, so the search runs with an empty keyword. The
        // server's recorded requests must then not include "search".
        AppLauncher.tap(AppLauncher.find(_activity, TextView.class, "Search"));
        AppLauncher.tap(AppLauncher.find(_activity, TextView.class, "Search"));
        assertFalse(_server.getRequests().contains("search"));

        // updateMetrics runs on the focused collection before the search. The last assertion then
        // requires that the events' state data is empty after a search with no results.
        CollectionEvents collectionEvents = focused()._collectionContext.getViewControllerFactory()._collectionEvents;
        collectionEvents.updateMetrics((Collection<?>) focused()._element.getContentElement());
        assertNotNull(search("zzz", "No results for “zzz”."));
        // The newest hit is read from the end of the sent list. It must be SearchEmptyResults, and
        // its context must hold the term as "search.term".
        List<AnalyticsReporting.Hit> hits = AnalyticsReporting.getSentHits();
        assertEquals("SearchEmptyResults", hits.get(hits.size() - 1).name);
        assertEquals("zzz", hits.get(hits.size() - 1).contextData.get("search.term"));
        assertTrue(collectionEvents.getStateData().isEmpty());
    }

    @Test
    public void aResultsHitCarriesTheTermAndTheOneBasedPosition() throws Exception
    {
        // "str" is in "Morning Stretch Video" and "Strength Training Guide", in that order.
        search("str", "str"); // the title of the results page
        // After the search, the controller at index 0 shows the results collection.
        // getViewableElement(1) is zero-based, so it takes the second match, "Strength Training
        // Guide", and the hit must report it as position 2.
        AbstractEntityViewController results = focused();
        results._collectionContext.getViewControllerFactory()._articleEvents
                .trackView(((Collection<?>) results._element.getContentElement()).getLeadingChunk().getViewableElement(1));

        List<AnalyticsReporting.Hit> hits = AnalyticsReporting.getSentHits();
        AnalyticsReporting.Hit hit = hits.get(hits.size() - 1);
        assertEquals("ArticleView", hit.name);
        assertEquals("Strength Training Guide", hit.contextData.get("article.title"));
        assertEquals("str", hit.contextData.get("search.term"));
        assertEquals(2, hit.contextData.get("search.position"));
    }
}
