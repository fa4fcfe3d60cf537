/*
 * Checks that each model class's jsonToDescriptor turns a JSON stream into the matching descriptor
 * type, with links, nested elements, manifest and version id filled in. Each test builds its input
 * with the json helper, parses it through a fresh model object and reads the result's public
 * fields and accessors directly. Robolectric supplies a bare Application so the Android-bound
 * model classes can be created in a plain JVM test.
 */
package com.quarivik.experiencelifemag.model.vo;

import android.app.Application;

import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.CardTemplate;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.Layout;
import com.quarivik.experiencelifemag.model.Publication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DescriptorParsingTest {

    /**
     * Lets the tests write JSON inside Java strings with single quotes: every apostrophe becomes a
     * double quote before UTF-8 encoding, so no input text can hold a literal apostrophe.
     */
    private static InputStream json(String text) {
        return new ByteArrayInputStream(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void parsesPublication() throws Exception {
        EntityDescriptor desc = new Publication().jsonToDescriptor(json("{'entityType':'publication','entityId':'experience-life',"
                + "'version':1,'title':'Experience Life','_links':{'topLevelContent':{'href':'collection/top'}}}"));
        // The version id joins entityId and version with a hyphen, so 'experience-life' and 1 give
        // "experience-life-1". A numeric version is accepted here, and a string one in the other
        // tests.
        assertEquals("experience-life-1", desc.getVersionId());
        assertEquals("Experience Life", desc.title);
        // The self href is built from entityType and entityId, since the input has no self link
        // under _links.
        assertEquals("publication/experience-life", desc.getSelfHref());
        assertEquals("collection/top", desc.getLinkHref("topLevelContent"));
        // A descriptor parsed from a full body is not a shell; the shells in the layout test come
        // from bare hrefs.
        assertFalse(desc.isShell);
    }

    @Test
    public void parsesCollection() throws Exception {
        CollectionDescriptor desc = (CollectionDescriptor) new FilteredCollection().jsonToDescriptor(json(
                "{'entityType':'collection','entityId':'top','version':'2','_links':{'layout':{'href':'layout/main'}},"
                + "'elements':{'totalNumberOfItems':5,'items':[{'href':'article/a1','title':'A1'},{'href':'collection/c2'}],"
                + "'_links':{'next':{'href':'collection/top/elements/2'}}},"
                + "'contentVisibilityResponse':{'hash':'h1','contentVisibilityMap':{'a1':false}}}"));
        // For a collection the content-visibility hash is added as a third part: "top", "2" and
        // "h1" give "top-2-h1".
        assertEquals("top-2-h1", desc.getVersionId());
        assertEquals("layout/main", desc.getLinkHref("layout"));
        assertEquals(5, desc.elements.totalNumberOfItems);
        assertEquals(2, desc.elements.items.size());
        assertEquals("article/a1", desc.elements.items.get(0).href);
        // Item keys other than href, such as title, are kept in the item's otherData map.
        assertEquals("A1", desc.elements.items.get(0).otherData.get("title"));
        // The next link inside elements._links is flattened into nextHref.
        assertEquals("collection/top/elements/2", desc.elements.nextHref);
        assertEquals(Boolean.FALSE, desc.contentVisibilityResponse.contentVisibilityMap.get("a1"));
    }

    @Test
    public void parsesArticle() throws Exception {
        ArticleDescriptor desc = (ArticleDescriptor) new Article().jsonToDescriptor(json(
                "{'entityType':'article','entityId':'a1','version':'3','isFitToScreen':true,'productIds':['p1'],"
                + "'_links':{'contentUrl':{'href':'article/a1/contents/'}},"
                + "'manifest':{'resources':[{'href':'index.html','md5':'abc','length':12}]}}"));
        assertTrue(desc.isFitToScreen);
        // isLegacyFolioFormat is absent from the input and parses as false.
        assertFalse(desc.isLegacyFolioFormat);
        assertEquals("p1", desc.productIds.get(0));
        assertEquals("article/a1/contents/", desc.getLinkHref("contentUrl"));
        // Manifest resources come back as a map keyed by href, so a resource is looked up by its
        // file name.
        assertEquals(12, desc.manifest.resources.get("index.html").length);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void parsesLayoutCardTemplatesAsShells() throws Exception {
        LayoutDescriptor desc = (LayoutDescriptor) new Layout().jsonToDescriptor(json("{'entityType':'layout','entityId':'main','version':'1',"
                + "'_links':{'cardTemplates':{'cardTemplates':[{'href':'cardTemplate/hero'},{'href':'cardTemplate/tile'}]}}}"));
        // This link holds a nested list instead of an href; it is kept in the link's otherData and
        // its entries are parsed into CardTemplateDescriptor objects, which the unchecked cast
        // relies on.
        List<CardTemplateDescriptor> templates = (List<CardTemplateDescriptor>) desc.links.get("cardTemplates").otherData.get("cardTemplates");
        assertEquals(2, templates.size());
        // entityId and entityType are taken from the href "cardTemplate/tile" split at the slash.
        assertEquals("tile", templates.get(1).entityId);
        assertEquals("cardTemplate", templates.get(1).entityType);
        assertTrue(templates.get(1).isShell);
    }

    @Test
    public void parsesCardTemplate() throws Exception {
        EntityDescriptor desc = new CardTemplate().jsonToDescriptor(json("{'entityType':'cardTemplate','entityId':'hero','title':'Hero'}"));
        // With no version field the version stays null and the version id is just the entityId,
        // "hero", with no trailing hyphen.
        assertNull(desc.version);
        assertEquals("hero", desc.getVersionId());
        assertEquals("cardTemplate/hero", desc.getSelfHref());
        assertFalse(desc.isShell);
    }
}
