/*
 * Checks that CollectionDependencyHelper turns a collection descriptor's element list into
 * CollectionElement joins: one per item, in list order, each pointing at an entity of the href's
 * type carrying the item's title and linked back to the collection. The descriptor is handed to
 * the helper first; the collection is then fetched from the app graph's EntityFactory and
 * persisted before its leading chunk is read.
 */
package com.quarivik.experiencelifemag.operation.helpers;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionDependencyHelperTest {

    @Test
    public void buildsElementsInOrder() throws Exception {
        // a3 is marked false in the visibility map, which the viewable-size check relies on.
        CollectionDescriptor desc = new CollectionDescriptor(new JSONObject(("{'entityType':'collection','entityId':'top','version':'1',"
                + "'elements':{'totalNumberOfItems':3,'items':[{'href':'article/a1','title':'One'},"
                + "{'href':'collection/c2','title':'Two'},{'href':'article/a3','title':'Three'}]},"
                + "'contentVisibilityResponse':{'contentVisibilityMap':{'a3':false}}}").replace('\'', '"')));
        EntityFactory factory = MainApplication.getApplication().getApplicationGraph().get(EntityFactory.class);

        new CollectionDependencyHelper(factory).updateDependencies(desc, false, false);
        Collection<?> collection = (Collection<?>) factory.getOrCreateEntity(desc);
        collection.persist();

        ISignalingPagedChunk chunk = collection.getLeadingChunk();
        List<CollectionElement> elements = chunk.getElements();
        assertEquals(3, elements.size());
        // totalNumberOfItems is 3, equal to the items given, and there is no next link, so the
        // leading chunk holds everything and is complete.
        assertTrue(chunk.isComplete());
        assertEquals("One", elements.get(0).getContentElement().getTitle());
        assertTrue(elements.get(0).getContentElement() instanceof Article);
        assertTrue(elements.get(1).getContentElement() instanceof Collection);
        assertEquals("Three", elements.get(2).getContentElement().getTitle());
        // The index is the item's 0-based position in the items array, so the third item has 2.
        assertEquals(2, elements.get(2).getIndex());
        assertEquals(collection.getId(), elements.get(1).getCollection().getId());
        // Of the three elements a3 is hidden by the visibility map, leaving 2 viewable.
        assertEquals(2, chunk.currentViewableSize());
    }
}
