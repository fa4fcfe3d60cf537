/*
 * Base for downloading one article's files: it links the file-list download machinery to the
 * article's temp and final root folders, the manifest's resource list, and a delivery URL built
 * from the manifest href. Resources are fetched through prepareAndStartDownload, which resolves
 * each source against that manifest URL. shouldDownload keeps only sources listed in the manifest,
 * and getOperationProgress sums the manifest lengths of the pending tasks to set the progress
 * maximum. The article also serves as the purgeable target.
 */
package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.downloadmanager.DpsDownloadManager;
import com.quarivik.experiencelifemag.downloadmanager.DpsDownloadTask;
import com.quarivik.experiencelifemag.logging.LoggingService;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Purgeable;
import com.quarivik.experiencelifemag.model.vo.ArticleManifestDescriptor;
import com.quarivik.experiencelifemag.model.vo.Resource;
import com.quarivik.experiencelifemag.operation.FileListDownloadOperation;
import com.quarivik.experiencelifemag.operation.FileListDownloadProgress;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public abstract class AbstractArticleDownloadOperation extends FileListDownloadOperation
{
	@Inject LoggingService _loggingService;
	
	protected final Article _article;
	
	/**
	 * Manifest resources keyed by source; null when the article has no manifest, in which case
	 * shouldDownload accepts every source.
	 */
	private final Map<String, Resource> _validResources;
	
	/**
	 * Built once from the manifest href and used as the base for every source passed to the
	 * two-argument prepareAndStartDownload.
	 */
	private final String _manifestDownloadUrl;
	
	public AbstractArticleDownloadOperation(
		Article article,
		DownloadTaskProgressListener listener,
		DpsDownloadManager downloadManager,
    ThreadUtils threadUtils,
		BackgroundExecutor executor,
		SettingsService settingsService,
		boolean isStateChanging) throws IOException {

		super(
			isStateChanging,
			article.getTempRoot(),
			article.getRoot(),
			listener,
			downloadManager,
			threadUtils,
			executor,
			settingsService);
		
		_article = article;
		
		final ArticleManifestDescriptor manifest = _article.getManifest();
		_validResources = manifest == null ? null : manifest.resources;
		_manifestDownloadUrl = _settingsService.createDeliveryUrl(_article.getManifestHref());
	}

  /**
   * Same setup as the constructor above, with isStateChanging fixed to true.
   */
  public AbstractArticleDownloadOperation(
    Article article,
    DownloadTaskProgressListener listener,
    DpsDownloadManager downloadManager,
    ThreadUtils threadUtils,
    BackgroundExecutor executor,
    SettingsService settingsService) throws IOException {

    super(
      true,
      article.getTempRoot(),
      article.getRoot(),
      listener,
      downloadManager,
      threadUtils,
      executor,
      settingsService);

    _article = article;

    final ArticleManifestDescriptor manifest = _article.getManifest();
    _validResources = manifest == null ? null : manifest.resources;
    _manifestDownloadUrl = _settingsService.createDeliveryUrl(_article.getManifestHref());
  }
	
	@Override
	protected Purgeable getPurgeable() {
		return _article;
	}
	
	@Override
	protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads)
	{
		// Only manifest-based articles are sized here; legacy folio articles return null.
		if(!_article.isLegacyFolioFormat())
		{
			int maxProgress = 0;
			final HashMap<String,Resource> resources = _article.getManifest().resources;
			
			for(DpsDownloadTask dpsDownloadTask : pendingDownloads.values())
			{
				String source = _taskToSourceMap.get(dpsDownloadTask);
				// Tasks missing from _taskToSourceMap add nothing to the maximum.
				if(source == null)
				{
					continue;
				}
				
				Resource resource = resources.get(source);
				if(resource != null)
				{
					// Example: two pending tasks whose resources have lengths 1200 and 800 give a
					// maximum of 2000; a task whose source is not in the manifest only logs a
					// warning.
					maxProgress += resource.length;
				}
				else
				{
					DpsLog.w(DpsLogCategory.ARTICLE_DOWNLOAD, 
						"Failed to find a matching resource in the manifest resource list. " +
						"This resource will not contribute to maximum download progress. %s", 
						source);
				}
			}
			return new FileListDownloadProgress(maxProgress);
		}
		
		return null;
	}
	
	protected final DpsDownloadTask prepareAndStartDownload(Resource resource, boolean start) throws IOException
	{
		// A null resource, or a null source in the overload below, yields null instead of a task,
		// so callers must check the result.
		return resource == null ? null : prepareAndStartDownload(resource.href, resource.md5, start);
	}
	
	protected final DpsDownloadTask prepareAndStartDownload(String source, String md5, boolean start) throws IOException
	{
		return source == null ? null : prepareAndStartDownload(_manifestDownloadUrl, source, md5, start);
	}
	
	@Override
	protected boolean shouldDownload(String source)
	{
		// Example: with manifest resources a.html and img.png, source img.png is downloaded and
		// extra.css is skipped; with no manifest, both are downloaded.
		return _validResources == null || _validResources.containsKey(source);
	}
	
	@Override
	public String getThreadDescription() {
		return _article.getId();
	}
}
