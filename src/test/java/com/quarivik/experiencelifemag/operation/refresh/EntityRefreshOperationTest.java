/*
 * Exercises entity refresh against a DeliveryServer that answers each request from a JSON file in
 * a temporary folder, at the entity's href plus ".json". Each test writes descriptors with serve,
 * calls refresh on an entity and waits, then checks the operation's state, the UpdateError warning
 * logged on bad answers, and what the publication reference or entity factory holds afterwards.
 * The server listens on the port of the configured delivery endpoint so the app's requests reach
 * it.
 */
package com.quarivik.experiencelifemag.operation.refresh;

import android.util.Log;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.Publication;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.operation.OperationState;
import com.quarivik.experiencelifemag.operation.exceptions.DistributionException;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The refresh rules, against the stand-in delivery server serving descriptors written by each test.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityRefreshOperationTest
{
    /**
     * TemporaryFolder gives each test a new empty root, so nothing served by one test is seen by
     * another.
     */
    @Rule public TemporaryFolder _folder = new TemporaryFolder();
    private DeliveryServer _server;

    @Before
    public void startServer() throws Exception
    {
        // Only the port is taken from the endpoint setting; the files come from the temporary
        // folder.
        int port = new URL(MainApplication.getResourceString(R.string.settings_delivery_endpoint)).getPort();
        _server = new DeliveryServer(_folder.getRoot(), port);
        _server.start();
    }

    @After
    public void stopServer()
    {
        _server.stop();
    }

    /**
     * An href such as "publication/experience-life" maps to publication/experience-life.json;
     * parent folders are made for nested hrefs.
     */
    private void serve(String href, String json) throws Exception
    {
        File file = new File(_folder.getRoot(), href + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a publication body with a fixed entityId and the given version and title, in the
     * single-quote form that serve converts.
     */
    private static String publication(String version, String title)
    {
        return "{'entityType':'publication','entityId':'experience-life','version':'" + version + "','title':'" + title + "',"
                + "'_links':{'topLevelContent':{'href':'collection/top'}}}";
    }

    /**
     * The entity starts its own refresh; waitForCompletion blocks so callers see the final state.
     */
    private static EntityRefreshOperation refresh(Entity<?> entity) throws Exception
    {
        EntityRefreshOperation op = entity.refresh();
        op.waitForCompletion();
        return op;
    }

    @Test
    public void badAnswersFailAfterAnUpdateErrorEvent() throws Exception
    {
        UnversionedReference<Publication> reference = MainApplication.getPublication();
        // Nothing is served yet: 404.
        assertBadResponse(refresh(reference.getCurrent()), 404);

        // Served, but as another entity type, so with another Content-Type.
        serve("publication/experience-life", publication("1", "x").replace("'publication'", "'article'"));
        // Clears the log so the check below only finds a warning from this second refresh, not the
        // earlier 404.
        ShadowLog.clear();
        assertBadResponse(refresh(reference.getCurrent()), 200);
        // A failed refresh leaves the reference on its shell entity.
        assertTrue(reference.getCurrent().isShell());
    }

    /**
     * Expects a DistributionException with BAD_RESPONSE and a warning whose text holds
     * "UpdateError" and the status in double quotes, for example "404" quoted.
     */
    private static void assertBadResponse(EntityRefreshOperation op, int status)
    {
        assertEquals(OperationState.FAILED, op.getState());
        DistributionException e = (DistributionException) op.getThrowable();
        assertEquals(ViewerExceptionCode.BAD_RESPONSE, e.getErrorCode());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
        {
            // The or-assignment keeps logged true once any log item has matched.
            logged |= item.type == Log.WARN && item.msg.contains("UpdateError") && item.msg.contains("\"" + status + "\"");
        }
        assertTrue("UpdateError event logged", logged);
    }

    @Test
    public void sameVersionUpdatesInPlaceAndNewVersionBecomesLatest() throws Exception
    {
        UnversionedReference<Publication> reference = MainApplication.getPublication();
        serve("publication/experience-life", publication("1", "First"));
        assertEquals(OperationState.COMPLETED, refresh(reference.getCurrent()).getState());
        Publication first = reference.getCurrent();
        // Version 1 gives the stored id "experience-life-1".
        assertEquals("experience-life-1", first.getId());

        serve("publication/experience-life", publication("1", "First, retitled"));
        assertEquals(OperationState.COMPLETED, refresh(first).getState());
        // Serving the same version again updates the stored entity in place: the id stays, the
        // title changes.
        assertEquals(first.getId(), reference.getCurrent().getId());
        assertEquals("First, retitled", reference.getCurrent().getTitle());

        serve("publication/experience-life", publication("2", "Second"));
        assertEquals(OperationState.COMPLETED, refresh(first).getState());
        Publication second = reference.getCurrent();
        // A new version becomes a new entity that the reference now points at, while the version 1
        // row is kept in the database.
        assertEquals("experience-life-2", second.getId());
        assertEquals("Second", second.getTitle());
        assertNotEquals(null, Publication.getDao(Publication.class).queryForId(first.getId()));
    }

    @Test
    public void failedCardTemplateRefreshFailsTheLayoutRefresh() throws Exception
    {
        serve("layout/main", "{'entityType':'layout','entityId':'main','version':'1','_links':{'cardTemplates':"
                + "{'cardTemplates':[{'href':'cardTemplate/hero'},{'href':'cardTemplate/tile'}]}}}");
        serve("cardTemplate/hero", "{'entityType':'cardTemplate','entityId':'hero','version':'1'}");
        EntityFactory factory = MainApplication.getApplication().getApplicationGraph().get(EntityFactory.class);
        // Linking by href alone yields a shell layout to refresh.
        Entity<?> layout = factory.getOrCreateLinked(new EntityDescriptor("layout/main"));

        EntityRefreshOperation op = refresh(layout);
        // cardTemplate/tile is not served, so its refresh fails and so does the layout's, which
        // stays a shell.
        assertEquals(OperationState.FAILED, op.getState());
        assertTrue(factory.getOrCreateLinked(new EntityDescriptor("layout/main")).isShell());

        serve("cardTemplate/tile", "{'entityType':'cardTemplate','entityId':'tile','version':'1'}");
        // Once tile is served, refreshing the same layout object completes and the layout gets the
        // id "main-1".
        assertEquals(OperationState.COMPLETED, refresh(layout).getState());
        assertEquals("main-1", factory.getOrCreateLinked(new EntityDescriptor("layout/main")).getId());
    }
}
