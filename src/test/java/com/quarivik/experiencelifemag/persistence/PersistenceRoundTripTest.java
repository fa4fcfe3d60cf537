/*
 * Checks that entities and UnversionedReference rows survive a round trip through their DAOs, with
 * object caches cleared so reads come from the database, and that linking an href yields one shell
 * entity. Articles are made by parsing JSON through jsonToDescriptor, getting the entity from the
 * app graph's EntityFactory and persisting it.
 */
package com.quarivik.experiencelifemag.persistence;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersistenceRoundTripTest {

    /**
     * Creates and persists article a1 at the given version; its id is "a1-" plus the version.
     */
    private static Article article(String version, String title) throws Exception {
        JSONObject json = new JSONObject("{\"entityType\":\"article\",\"entityId\":\"a1\",\"version\":\"" + version
                + "\",\"title\":\"" + title + "\",\"isFitToScreen\":true}");
        EntityFactory factory = MainApplication.getApplication().getApplicationGraph().get(EntityFactory.class);
        Article article = (Article) factory.getOrCreateEntity(new Article().jsonToDescriptor(
                new java.io.ByteArrayInputStream(json.toString().getBytes("UTF-8"))));
        article.persist();
        return article;
    }

    @Test
    public void persistsEntityAndLatestReference() throws Exception {
        article("1", "First");
        // Clearing the cache makes queryForId build the article from the stored row instead of
        // returning the cached object.
        Entity.getDao(Article.class).clearObjectCache();
        // Id "a1-1" follows from entityId a1 and version 1.
        Article stored = Entity.getDao(Article.class).queryForId("a1-1");
        assertEquals("First", stored.getTitle());
        assertEquals("a1", stored.getEntityId());
        assertTrue(stored.isFitToScreen());

        UnversionedReference<Article> reference = new UnversionedReference<>("a1");
        reference.setLatest(stored);
        // The reference is pointed at version 1, then at version 2; the later call is the one read
        // back.
        reference.setLatest(article("2", "Second"));

        UnversionedReference.getDao().clearObjectCache();
        @SuppressWarnings("unchecked")
        UnversionedReference<Article> read = UnversionedReference.getDao().queryForId("a1");
        // Read back with a cleared cache, the reference points at the second version's row.
        assertEquals("a1-2", read.getCurrent().getId());
        assertEquals("Second", read.getCurrent().getTitle());
    }

    @Test
    public void linkCreatesShellOnce() throws Exception {
        EntityFactory factory = MainApplication.getApplication().getApplicationGraph().get(EntityFactory.class);
        Entity<?> shell = factory.getOrCreateLinked(new EntityDescriptor("article/a2"));
        assertTrue(shell.isShell());
        assertEquals("article/a2", shell.getSelfHref());
        // Linking the same href again returns the same entity, so only one article row exists.
        assertEquals(shell.getId(), factory.getOrCreateLinked(new EntityDescriptor("article/a2")).getId());
        assertEquals(1, Entity.getDao(Article.class).countOf());
    }
}
