/*
 * Builds an Article from a JSON descriptor whose manifest lists two resources, and creates only
 * one of them under the article's root. The test then checks that a content URL on localhost:8765
 * for the downloaded resource becomes a file Uri. A listed resource that is not on disk, or the
 * same path on another host, comes back as the very Uri passed in. The MIME type is taken from the
 * file's extension.
 */
package com.quarivik.experiencelifemag.utils;

import android.net.Uri;

import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.vo.ArticleDescriptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedResourceUtilsTest {

    @Test
    public void mapsOnlyDownloadedManifestFiles() throws Exception {
        Article article = new Article();
        // The JSON is written with single quotes and turned into standard double quotes by
        // replace.
        article.populate(new ArticleDescriptor(new JSONObject(("{'entityType':'article','entityId':'a1','version':'1',"
                + "'_links':{'contentUrl':{'href':'article/a1/contents/'}},"
                + "'manifest':{'resources':[{'href':'css/style.css?v=2'},{'href':'img/missing.png'}]}}").replace('\'', '"'))));
        // The file on disk has no "?v=2", so the mapping must match the manifest href without its
        // query.
        File file = new File(article.getRoot(), "css/style.css");
        // Creates an empty file, so only the css entry counts as downloaded.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        SharedResourceUtils utils = new SharedResourceUtils(new SettingsService());

        // Traced: localhost:8765/article/a1/contents/css/style.css?v=2 strips the content prefix
        // to css/style.css?v=2, matches the manifest entry and maps to root/css/style.css.
        assertEquals(Uri.fromFile(file), utils.convertArticleSharedResourceUri(article,
                Uri.parse("http://localhost:8765/article/a1/contents/css/style.css?v=2")));
        // Listed but not downloaded, and not listed at all: the same Uri instance comes back.
        Uri missing = Uri.parse("http://localhost:8765/article/a1/contents/img/missing.png");
        assertSame(missing, utils.convertArticleSharedResourceUri(article, missing));
        Uri other = Uri.parse("http://example.com/article/a1/contents/css/style.css?v=2");
        assertSame(other, utils.convertArticleSharedResourceUri(article, other));

        // The file Uri string ends in .css, which gives text/css.
        assertEquals("text/css", utils.getMimeType(Uri.fromFile(file).toString()));
    }
}
