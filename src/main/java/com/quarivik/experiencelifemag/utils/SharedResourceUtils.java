package com.quarivik.experiencelifemag.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.vo.ArticleManifestDescriptor;
import com.quarivik.experiencelifemag.model.vo.Resource;
import com.quarivik.experiencelifemag.operation.FileListDownloadOperation;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Serves an article's resources from its downloaded files instead of the network.
 */
@Singleton
public class SharedResourceUtils {

    private final SettingsService _settingsService;

    @Inject
    public SharedResourceUtils(SettingsService settingsService) {
        _settingsService = settingsService;
    }

    /**
     * Maps the delivery URL of a file in the article's manifest (its href resolved against the
     * article's content URL, as the article download fetches it) to the downloaded copy under the
     * article's root.
     *
     * @return a file URI, or the given Uri instance itself when the URL is not such a file or the
     * file is not there
     */
    public Uri convertArticleSharedResourceUri(Article article, Uri uri) {
        ArticleManifestDescriptor manifest = article.getManifest();
        if (manifest == null || article.getManifestHref() == null || !UriUtils.isHttpUri(uri)) {
            return uri;
        }
        String url = uri.toString();
        try {
            URL contentUrl = new URL(_settingsService.createDeliveryUrl(article.getManifestHref()));
            for (Resource resource : manifest.resources.values()) {
                if (new URL(contentUrl, resource.href).toString().equals(url)) {
                    File file = new File(article.getRoot(), FileListDownloadOperation.localPath(resource.href));
                    return file.exists() ? Uri.fromFile(file) : uri;
                }
            }
        } catch (MalformedURLException e) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "Bad content URL for article %s", article.getId());
        }
        return uri;
    }

    /**
     * @return the MIME type for the URI's file extension, or application/octet-stream if unknown
     */
    public String getMimeType(String uriString) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uriString);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mimeType != null ? mimeType : "application/octet-stream";
    }
}
