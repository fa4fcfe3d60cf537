/*
 * Downloads a whole article by filling in the base class's prepareDownloads step: every resource
 * of the article's manifest is handed to prepareAndStartDownload, and everything else is left to
 * AbstractArticleDownloadOperation.
 */
package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.downloadmanager.DpsDownloadManager;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.vo.Resource;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * Downloads every file of an article's manifest into the article's root.
 */
public class ArticleDownloadOperation extends AbstractArticleDownloadOperation
{
	public ArticleDownloadOperation(Article article, DownloadTaskProgressListener listener, DpsDownloadManager downloadManager,
			ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService) throws IOException
	{
		super(article, listener, downloadManager, threadUtils, executor, settingsService, false);
	}

	@Override
	protected void prepareDownloads() throws Throwable
	{
		// Each resource in the manifest's map is started, in the map's iteration order; an empty
		// manifest starts nothing.
		for (Resource resource : _article.getManifest().resources.values())
		{
			prepareAndStartDownload(resource, false);
		}
	}
}
