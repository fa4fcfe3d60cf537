/*
 * Robolectric tests that pin the "recipes" sub-collection from its browse view through the pin
 * view and its confirm dialogs. They check the stored pin state, the downloaded article files, the
 * notification and the download analytics. Each test opens Healthy Recipes in start and waits for
 * "Green Smoothie" to show. version() stores other versions of the sub-collection to set up a
 * missing page or an earlier pinned copy. waitFor requires both the view's shown state and the
 * stored state, because the two can differ, for example after a lost connection.
 */
package com.quarivik.experiencelifemag.collectionview.pinning;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.FilteredCollection.PinState;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.stubs.analytics.AnalyticsReporting;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pinning the sample sub-collection (Healthy Recipes) from its browse view in the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class PinCollectionTest
{
    private DeliveryServer _server;
    /**
     * The activity's decor view; every lookup in these tests searches from it.
     */
    private View _root;

    @Before
    public void start() throws Exception
    {
        _server = AppLauncher.startServer();
        _root = AppLauncher.launch().getWindow().getDecorView();
        AppLauncher.tap(AppLauncher.find(_root, TextView.class, "Healthy Recipes"));
        AppLauncher.waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return AppLauncher.find(_root, TextView.class, "Green Smoothie") != null;
            }
        });
    }

    @After
    public void stop() throws Exception
    {
        AppLauncher.stop(_server);
    }

    private static Object current(String entityId) throws Exception
    {
        // Reads the current stored version of the entity with this id from the DAO on every call.
        return UnversionedReference.getDao().queryForId(entityId).getCurrent();
    }

    /**
     * Waits until the pin view shows the one state and the sub-collection has the other.
     */
    private void waitFor(final PinState shown, final PinState state) throws Exception
    {
        // The expected content description is the pin_states entry at the index of the state's
        // ordinal, so that array must follow PinState's declaration order.
        final String description = _root.getResources().getStringArray(R.array.pin_states)[shown.ordinal()];
        AppLauncher.waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                PinView pin = AppLauncher.find(_root, PinView.class, null);
                // Re-queries the store on each poll, so the check always sees the latest current
                // version of "recipes".
                return pin != null && description.equals(pin.getContentDescription())
                        && ((FilteredCollection) current("recipes")).isPinStateSet(state);
            }
        });
        assertTrue(state.toString(), ((FilteredCollection) current("recipes")).isPinStateSet(state));
    }

    /**
     * Taps the pin view and answers the dialog it shows with the message by the button.
     */
    private void tapPin(String message, int button)
    {
        // A null message means the tap is expected to open no dialog, and the button is then
        // ignored. Otherwise the latest dialog's message must match, and the AlertDialog.BUTTON_*
        // constant picks the button to click.
        AppLauncher.tap(AppLauncher.find(_root, PinView.class, null));
        if (message != null)
        {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(button).performClick();
        }
    }

    private List<Notification> notifications()
    {
        return shadowOf((NotificationManager) _root.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static String hitsSince(int count)
    {
        List<AnalyticsReporting.Hit> hits = AnalyticsReporting.getSentHits();
        // Returns only the hits sent after the first count, as one string, so that a regex can
        // check the order in which they were sent.
        return hits.subList(count, hits.size()).toString();
    }

    @Test
    public void pinningDownloadsTheArticlesAndTheDialogUnpins() throws Exception
    {
        int hits = AnalyticsReporting.getSentHits().size();
        tapPin(null, 0);
        waitFor(PinState.PINNED, PinState.PINNED);
        // The article's root directory must hold index.html once the collection is pinned, and the
        // file must be gone after unpinning.
        File file = new File(((Article) current("green-smoothie")).getRoot(), "index.html");
        assertTrue(file.isFile());
        assertEquals("Saved on this device", notifications().get(0).extras.get(Notification.EXTRA_TEXT));
        // The regex requires CollectionDownloadStart to appear before CollectionDownloadComplete.
        assertTrue(hitsSince(hits), hitsSince(hits).matches(".*CollectionDownloadStart.*CollectionDownloadComplete.*"));

        tapPin("Remove Healthy Recipes from this device?", AlertDialog.BUTTON_POSITIVE);
        waitFor(PinState.NONE, PinState.NONE);
        assertTrue(notifications().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void aMissingPageFailsThePinWithError() throws Exception
    {
        // Stores version "2", which claims 2 items but lists none and links a page-2 for the rest.
        // Pinning it ends in PINNED_WITH_ERROR, and answering the dialog with the negative button
        // clears the pin to NONE.
        UnversionedReference.getDao().queryForId("recipes").setLatest(version("2",
                "{\"totalNumberOfItems\": 2, \"items\": [], \"_links\": {\"next\": {\"href\": \"collection/recipes/page-2\"}}}"));
        tapPin(null, 0);
        waitFor(PinState.PINNED_WITH_ERROR, PinState.PINNED_WITH_ERROR);
        tapPin("Some content of this collection is no longer available. Save it again?", AlertDialog.BUTTON_NEGATIVE);
        waitFor(PinState.NONE, PinState.NONE);
    }

    @Test
    public void aLostConnectionLeavesThePinToRetry() throws Exception
    {
        // The server is stopped before the pin is tapped. The view then shows PINNED_WITH_ERROR
        // while the stored state stays PIN_IN_PROGRESS, and a CollectionDownloadTerminated hit is
        // sent.
        _server.stop();
        int hits = AnalyticsReporting.getSentHits().size();
        tapPin(null, 0);
        waitFor(PinState.PINNED_WITH_ERROR, PinState.PIN_IN_PROGRESS);
        assertTrue(hitsSince(hits).contains("CollectionDownloadTerminated"));

        // With a new server running, answering the retry dialog with the positive button finishes
        // the pin.
        _server = AppLauncher.startServer();
        tapPin("Saving this collection failed because there is no internet connection. Try again?", AlertDialog.BUTTON_POSITIVE);
        waitFor(PinState.PINNED, PinState.PINNED);
    }

    @Test
    public void pinningClearsAndUnpinsThePriorPinnedVersion() throws Exception
    {
        // An earlier version "0" with no items is pinned and given a saved notification. Pinning
        // the current version must unpin that earlier version and leave only one notification.
        FilteredCollection prior = version("0", "{\"totalNumberOfItems\": 0, \"items\": []}");
        prior.getOrCreateSetPinnedOperation().runToCompletion();
        new PinUtils().showSwipeableDownloadNotification(prior, R.string.pin_notification_saved);

        tapPin(null, 0);
        waitFor(PinState.PINNED, PinState.PINNED);
        assertTrue(prior.isPinStateSet(PinState.NONE));
        // The unpin dismissed the prior version's notification.
        assertEquals(1, notifications().size());
    }

    @Test
    public void settingPinnedAndPinnedWithErrorReplaceTheStateAsTheirCommentsSay() throws Exception
    {
        FilteredCollection collection = version("0", "{\"totalNumberOfItems\": 0, \"items\": []}");
        // The order here matters. PINNED_WITH_ERROR is replaced by PINNED, a later PIN_IN_PROGRESS
        // leaves PINNED set, and PINNED_WITH_ERROR then replaces PINNED.
        collection.getOrCreateSetPinnedWithErrorOperation().runToCompletion();
        assertTrue(collection.isPinStateSet(PinState.PINNED_WITH_ERROR));
        collection.getOrCreateSetPinnedOperation().runToCompletion();
        assertTrue(collection.isPinStateSet(PinState.PINNED));
        collection.getOrCreateSetPinInProgressOperation().runToCompletion();
        assertTrue(collection.isPinStateSet(PinState.PINNED));
        collection.getOrCreateSetPinnedWithErrorOperation().runToCompletion();
        assertTrue(collection.isPinStateSet(PinState.PINNED_WITH_ERROR));
    }

    /**
     * Another stored version of the sub-collection, with the elements page (no element stored).
     */
    private static FilteredCollection version(String version, String elements) throws Exception
    {
        // Builds a collection descriptor for entity "recipes" at the given version with the given
        // elements JSON, then populates and persists it. For example, version("0", …) stores
        // "version": "0" with an empty items list.
        FilteredCollection collection = new FilteredCollection();
        collection.populate(new CollectionDescriptor(new JSONObject("{\"entityType\": \"collection\", \"entityId\": \"recipes\", "
                + "\"version\": \"" + version + "\", \"_links\": {\"self\": {\"href\": \"collection/recipes\"}}, "
                + "\"elements\": " + elements + "}")));
        collection.persist();
        return collection;
    }
}
