package com.quarivik.experiencelifemag.operation.collection;

import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.OperationState;
import com.quarivik.experiencelifemag.operation.article.ArticleDownloadOperation;
import com.quarivik.experiencelifemag.operation.exceptions.DistributionException;
import com.quarivik.experiencelifemag.operation.purge.PurgeManager;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Downloads the articles of a collection's loaded elements, one after the other, for reading
 * offline. An article not fetched yet is refreshed first; one already downloaded is skipped. The
 * first failure fails the whole operation. The collection is registered as a purge blocker of
 * itself and of each of its articles.
 */
public class CollectionElementsDownloadOperation extends Operation<OperationProgress>
{
	@Inject OperationFactory _operationFactory;
	@Inject BackgroundExecutor _executor;
	@Inject PurgeManager _purgeManager;

	private final FilteredCollection _collection;

	public CollectionElementsDownloadOperation(FilteredCollection collection)
	{
		super(false);
		_isCancelable = true;
		_collection = collection;
	}

	@Override
	protected void doWork() throws Throwable
	{
		ISignalingPagedChunk chunk = _collection.getLeadingChunk();
		if (chunk == null)
		{
			return;
		}
		// The collection keeps its own and its articles' downloads until it is unpinned.
		_purgeManager.registerPurgeBlocker(_collection, _collection);
		for (CollectionElement element : chunk.getElements())
		{
			checkForInterruption();
			ContentElement<?> content = element.getContentElement();
			if (content instanceof Article && content.isShell())
			{
				await(content.refresh());
				content = element.getContentElement();
			}
			if (content instanceof Article && ((Article) content).getManifest() != null && !((Article) content).getRoot().isDirectory())
			{
				ArticleDownloadOperation download = _operationFactory.createArticleDownloadOperation((Article) content);
				download.start(_executor);
				await(download);
			}
			if (content instanceof Article)
			{
				_purgeManager.registerPurgeBlocker((Article) content, _collection);
			}
		}
	}

	/**
	 * A failure to connect is told as no network, which the pin may retry.
	 */
	private static void await(Operation<?> op) throws Throwable
	{
		op.waitForCompletion();
		if (op.getThrowable() instanceof IOException)
		{
			throw new DistributionException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "No connection", op.getThrowable(), null, 0);
		}
		if (op.getState() != OperationState.COMPLETED)
		{
			throw op.getThrowable() != null ? op.getThrowable() : new Exception(op.getThreadDescription() + " ended " + op.getState());
		}
	}

	@Override
	public String getThreadDescription()
	{
		return _collection.getId();
	}
}
