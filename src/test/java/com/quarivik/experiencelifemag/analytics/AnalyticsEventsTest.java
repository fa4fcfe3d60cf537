/*
 * Checks the analytics hits the app sends by reading them back from the log that collects each
 * sent hit. start records how many hits were already logged, so sent only sees hits from the
 * current test, and fetches ArticleEvents from the application graph. One test drives the UI
 * against the delivery server. The others build database rows with element, call the event methods
 * directly, and compare the name and one context value of each new hit.
 */
package com.quarivik.experiencelifemag.analytics;

import android.widget.TextView;

import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.model.vo.ArticleDescriptor;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.stubs.analytics.AnalyticsReporting;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The hits the app sends, read back from the analytics stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest
{
    /**
     * Size of the hit log when the test began; hits before this index were sent by earlier tests.
     */
    private int _from;
    private ArticleEvents _articleEvents;

    @Before
    public void start()
    {
        _from = AnalyticsReporting.getSentHits().size();
        _articleEvents = MainApplication.getApplication().getApplicationGraph().get(ArticleEvents.class);
    }

    /**
     * The hits sent since the test started, each as its name and the value of the key given.
     */
    private List<String> sent(String key)
    {
        List<String> sent = new ArrayList<String>();
        for (AnalyticsReporting.Hit hit : AnalyticsReporting.getSentHits().subList(_from, AnalyticsReporting.getSentHits().size()))
        {
            // A missing key concatenates as "null", so a hit without that value reads as, for
            // example, "ArticleClick null".
            sent.add(hit.name + " " + hit.contextData.get(key));
        }
        return sent;
    }

    /**
     * Persists a collection with the given id and search flag, an article built from the given
     * JSON fields, and the article's latest reference. It then creates an element at position 0 of
     * that collection pointing to the article and returns the element.
     */
    private static CollectionElement element(String collection, boolean search, String article) throws Exception
    {
        FilteredCollection parent = new FilteredCollection();
        CollectionDescriptor descriptor = new CollectionDescriptor(new JSONObject(
                "{'entityType':'collection','version':'1','entityId':'" + collection + "'}"));
        descriptor.isSearch = search;
        parent.populate(descriptor);
        parent.persist();
        Article content = new Article();
        content.populate(new ArticleDescriptor(new JSONObject("{'entityType':'article','version':'1'," + article + "}")));
        content.persist();
        // Registers the article as the latest version for its id, because setContent below refers
        // to the article only by that id.
        new UnversionedReference<Article>(content.getEntityId()).setLatest(content);
        CollectionElement element = new CollectionElement(parent.getId(), 0);
        element.setContent(content.getEntityId(), true);
        CollectionElement.getDao().create(element);
        return element;
    }

    @Test
    public void openingTheSubCollectionAndAnArticleSendsTheirOpenAndViewHitsOnce() throws Exception
    {
        DeliveryServer server = AppLauncher.startServer();
        try
        {
            CollectionActivity activity = AppLauncher.launch();
            AppLauncher.tap(AppLauncher.find(activity, TextView.class, "Healthy Recipes"));
            AppLauncher.settle();
            AppLauncher.swipe(activity, true);
            AppLauncher.swipe(activity, false);
            AppLauncher.tap(AppLauncher.find(activity, TextView.class, "Green Smoothie"));
            List<String> sent = sent("pageName");
            assertTrue(sent.toString(), sent.contains("CollectionOpen collection:top"));
            assertTrue(sent.toString(), sent.contains("CollectionView collection:recipes"));
            assertTrue(sent.toString(), sent.contains("ArticleView article:green-smoothie"));
            // Measures the span between the first and last recipes CollectionOpen. A single hit at
            // index 4 gives 4 + 1 - 4 = 1, while a second one at index 6 would give 3, so swiping
            // away and back must not send the open hit again.
            assertEquals(sent.toString(), 1, sent.lastIndexOf("CollectionOpen collection:recipes") + 1
                    - sent.indexOf("CollectionOpen collection:recipes"));
        }
        finally
        {
            AppLauncher.stop(server);
        }
    }

    @Test
    public void articlesAndAdsCarryTheReferralAndSearchCollectionsSendNoView() throws Exception
    {
        CollectionElement ad = element("c", false, "'entityId':'ad','isAd':true");
        CollectionElement article = element("c", false, "'entityId':'story'");
        CollectionElement found = element("s", true, "'entityId':'result'");
        _articleEvents.trackClick(ad, ad);
        _articleEvents.trackClick(article, article);
        _articleEvents.trackClick(found, found);
        // A view on the search collection must add no hit, which is why each expected list below
        // has exactly three entries.
        _articleEvents._collectionEvents.trackView(found, null);
        assertEquals("[ArticleClick CLICK, ArticleClick CLICK, ArticleClick CLICK]", sent("referral.gesture").toString());
        // Only the element from the search collection carries a search position; it sits at
        // position 0 and is expected as 1.
        assertEquals("[ArticleClick null, ArticleClick null, ArticleClick 1]", sent("search.position").toString());
    }

    @Test
    public void aNullElementIsDroppedAndDownloadsEndWithTheirReason() throws Exception
    {
        // Neither call with null may send a hit, so the only entries expected below come from the
        // two download terminations.
        _articleEvents.trackView(null);
        _articleEvents._collectionEvents.trackOpen(null, null);
        FilteredCollection collection = (FilteredCollection) element("c", false, "'entityId':'story'").getCollection();
        _articleEvents._collectionEvents.trackDownloadTerminatedByUserCancellation(collection);
        _articleEvents._collectionEvents.trackDownloadTerminatedByError(collection);
        assertEquals("[CollectionDownloadTerminated User Canceled, CollectionDownloadTerminated Download Error]",
                     sent("collection.error").toString());
    }
}
