/*
 * Covers two article operations. A download runs against a local DeliveryServer to show that only
 * manifest-listed files are fetched and that progress is sized by their lengths.
 * ArticleUpdateOperationList runs with entity methods overridden so each step logs its name to
 * _ran and returns a TestOperation; the order of _ran is then the order in which the list asked
 * for steps, and the list's end state shows how it treated their failures.
 */
package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.collectionview.controller.ArticleViewUtils;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.downloadmanager.DpsDownloadManager;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.vo.ArticleDescriptor;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.operation.FileListDownloadProgress;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.OperationState;
import com.quarivik.experiencelifemag.operation.OperationTest;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;
import com.quarivik.experiencelifemag.utils.HttpUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * An article's download and update list.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleOperationsTest
{
    private final List<String> _ran = new ArrayList<String>();

    /**
     * Builds an article straight from a descriptor with populate, without the entity factory;
     * org.json accepts the single-quoted JSON text.
     */
    private static Article article(String json) throws Exception
    {
        Article article = new Article();
        article.populate(new ArticleDescriptor(new JSONObject(json)));
        return article;
    }

    @Test
    public void theDownloadTakesOnlyManifestFilesAndItsProgressSumsTheirLengths() throws Exception
    {
        Article article = article("{'entityType':'article','entityId':'strength-guide','version':'1',"
                + "'_links':{'contentUrl':{'href':'article/strength-guide/contents/'}},"
                + "'manifest':{'resources':[{'href':'page1.pdf','length':1031},{'href':'photo.png','length':669}]}}");
        // The server answers the download's requests; it is stopped in finally so a failing
        // assertion does not leave it running for later tests.
        DeliveryServer server = AppLauncher.startServer();
        try
        {
            AbstractArticleDownloadOperation op = new AbstractArticleDownloadOperation(article, null,
                    new DpsDownloadManager(new HttpUtils()), new ThreadUtils(),
                    new BackgroundExecutor(), new SettingsService(), false)
            {
                @Override
                protected void prepareDownloads() throws Throwable
                {
                    // page2.pdf is not in the manifest, so no download is started and null comes
                    // back; the file listing below confirms nothing was written for it.
                    assertNull(prepareAndStartDownload("page2.pdf", null, false));
                    for (String source : article.getManifest().resources.keySet())
                    {
                        prepareAndStartDownload(source, null, false);
                    }
                }
            };
            // A real executor runs the work on another thread, so the test must wait for
            // completion before asserting.
            op.start(new BackgroundExecutor());
            op.waitForCompletion();

            assertEquals(OperationState.COMPLETED, op.getState());
            String[] files = article.getRoot().list();
            Arrays.sort(files);
            assertEquals("[page1.pdf, photo.png]", Arrays.toString(files));
            // Maximum progress is the sum of the manifest lengths, 1031 + 669 = 1700.
            assertEquals(1031 + 669, ((FileListDownloadProgress) op.getProgress()).getMaxProgress());
        }
        finally
        {
            server.stop();
        }
    }

    /**
     * Logs the name when the list asks for the step, not when the step's work runs.
     */
    private Operation<OperationProgress> step(String name, Throwable failure)
    {
        _ran.add(name);
        return new OperationTest.TestOperation(failure);
    }

    /**
     * Runs the update list of a stored article sold by the given product ids, in a collection sold
     * by the given ones; the article's product-id refresh fails.
     */
    private OperationState update(String collectionProductIds, String articleProductIds, final Throwable collectionFailure)
            throws Exception
    {
        // The product-id refresh always fails, so every case also shows whether the list carries
        // on past that failure.
        Article article = new Article()
        {
            @Override
            public Operation<OperationProgress> refreshProductIds()
            {
                return step("article product ids", new Exception("offline"));
            }

            @Override
            public Operation<OperationProgress> refreshEntitlements()
            {
                return step("article entitlements", null);
            }
        };
        // The product ids are pasted in as raw JSON array text, such as "['q']" or "[]".
        article.populate(new ArticleDescriptor(new JSONObject("{'entityType':'article','entityId':'a','version':'1','productIds':"
                + articleProductIds + "}")));
        FilteredCollection collection = new FilteredCollection()
        {
            @Override
            public Operation<OperationProgress> refreshEntitlements()
            {
                return step("collection entitlements", collectionFailure);
            }
        };
        collection.populate(new CollectionDescriptor(new JSONObject("{'entityType':'collection','entityId':'c','version':'1','productIds':"
                + collectionProductIds + "}")));
        ArticleUpdateOperationList list = new ArticleUpdateOperationList(article, collection);
        // Set by hand before start because the list's checks use it to decide which steps to ask
        // for.
        list._articleViewUtils = new ArticleViewUtils(new EntitlementService(new SignalFactory()));
        list.start(OperationTest.INLINE);
        return list.getState();
    }

    @Test
    public void theUpdateListRunsTheStepsItsChecksAskForAndGoesOnAfterAProductIdFailure() throws Exception
    {
        // With ids on both, all three steps are asked for in this order, and the failed product-id
        // refresh does not stop the list from completing.
        assertEquals(OperationState.COMPLETED, update("['p']", "['q']", null));
        assertEquals("[collection entitlements, article product ids, article entitlements]", _ran.toString());

        _ran.clear();
        // With no article product ids only the collection's entitlements are refreshed.
        assertEquals(OperationState.COMPLETED, update("['p']", "[]", null));
        assertEquals("[collection entitlements]", _ran.toString());

        _ran.clear();
        // With no collection product ids no step is asked for at all.
        assertEquals(OperationState.COMPLETED, update("[]", "['q']", null));
        assertEquals("[]", _ran.toString());

        _ran.clear();
        // A failed collection entitlement refresh fails the whole list, and no article step is
        // asked for after it.
        assertEquals(OperationState.FAILED, update("['p']", "['q']", new Exception("offline")));
        assertEquals("[collection entitlements]", _ran.toString());
    }
}
