/*
 * Creates operations and injects their members from the Dagger object graph, then returns them
 * unstarted. Each create method builds the operation and calls inject so that its @Inject fields
 * are filled. For sign-in, sign-out and entity refresh, it also sets the owner that hears when the
 * operation starts and ends. Operations that need the download manager, thread utilities, executor
 * or settings service at construction get them from this factory's injected fields.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.downloadmanager.DpsDownloadManager;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.Layout;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.article.ArticleDownloadOperation;
import com.quarivik.experiencelifemag.operation.article.ArticleUpdateOperationList;
import com.quarivik.experiencelifemag.operation.collection.CollectionElementsDownloadOperation;
import com.quarivik.experiencelifemag.operation.collection.CollectionLoadMoreElementsOperation;
import com.quarivik.experiencelifemag.operation.refresh.CollectionRefreshOperation;
import com.quarivik.experiencelifemag.operation.refresh.EntityRefreshOperation;
import com.quarivik.experiencelifemag.operation.refresh.LayoutRefreshOperation;
import com.quarivik.experiencelifemag.operation.refresh.SearchRefreshOperation;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Builds operations with their members injected. They are returned unstarted.
 */
@Singleton
public class OperationFactory
{
	/**
	 * This graph injects every operation built here, and it also builds the sign-out operation
	 * whole.
	 */
	private final ObjectGraph _graph;
	private final SearchEvents _searchEvents;
	private final CollectionEvents _collectionEvents;
	/**
	 * Dagger fills these after the constructor runs, and createArticleDownloadOperation passes
	 * them to the operation's constructor.
	 */
	@Inject DpsDownloadManager _downloadManager;
	@Inject ThreadUtils _threadUtils;
	@Inject BackgroundExecutor _executor;
	@Inject SettingsService _settingsService;

	@Inject
	public OperationFactory(ObjectGraph graph, SearchEvents searchEvents, CollectionEvents collectionEvents)
	{
		_graph = graph;
		_searchEvents = searchEvents;
		_collectionEvents = collectionEvents;
	}

	public SignInOperation createSignIn(OperationOwner owner, String username, String password)
	{
		SignInOperation op = new SignInOperation(username, password);
		_graph.inject(op);
		op.setOwner(owner);
		return op;
	}

	public SignOutOperation createSignOut(OperationOwner owner)
	{
		// Getting the operation from the graph makes the graph both build and inject it, so no
		// separate inject call is needed.
		SignOutOperation op = _graph.get(SignOutOperation.class);
		op.setOwner(owner);
		return op;
	}

	/**
	 * The refresh of an entity's type, owned by the entity.
	 */
	public EntityRefreshOperation createRefreshOperation(Entity<?> entity)
	{
		EntityRefreshOperation op;
		if (entity instanceof Collection)
		{
			Collection<?> collection = (Collection<?>) entity;
			// A search collection gets a search refresh that also takes the analytics event
			// objects; any other collection gets a plain collection refresh.
			op = collection.isSearch() ? new SearchRefreshOperation(collection, _searchEvents, _collectionEvents)
					: new CollectionRefreshOperation(collection);
		}
		else if (entity instanceof Layout)
		{
			op = new LayoutRefreshOperation((Layout) entity);
		}
		else
		{
			// Any other entity type falls back to the generic refresh.
			op = new EntityRefreshOperation(entity);
		}
		_graph.inject(op);
		// The entity itself is the owner, so it is told when its own refresh starts and ends.
		op.setOwner(entity);
		return op;
	}

	public RefreshOffersOperation createRefreshOffersOperation(ContentElement<?> element)
	{
		// No owner is set here, unlike in createRefreshOperation.
		RefreshOffersOperation op = new RefreshOffersOperation(element);
		_graph.inject(op);
		return op;
	}

	public CollectionLoadMoreElementsOperation createLoadMoreElementsOperation(Collection<?> collection)
	{
		CollectionLoadMoreElementsOperation op = new CollectionLoadMoreElementsOperation(collection);
		_graph.inject(op);
		return op;
	}

	/**
	 * Brings the article, as seen in the collection, up to date.
	 */
	public ArticleUpdateOperationList createArticleUpdateOperationList(Article article, Collection<?> collection)
	{
		ArticleUpdateOperationList op = new ArticleUpdateOperationList(article, collection);
		_graph.inject(op);
		return op;
	}

	/**
	 * Downloads the files of the article's manifest into its root.
	 */
	public ArticleDownloadOperation createArticleDownloadOperation(Article article) throws IOException
	{
		// The constructor takes null and the factory's download services, and any IOException it
		// throws reaches the caller. Afterwards, inject fills the operation's own fields.
		ArticleDownloadOperation op = new ArticleDownloadOperation(article, null, _downloadManager, _threadUtils,
				_executor, _settingsService);
		_graph.inject(op);
		return op;
	}

	/**
	 * Downloads the articles of the collection (whose element in its parent is given) for reading
	 * offline.
	 */
	public Operation<?> createCollectionElementsDownloadOperationBucket(CollectionElement element, FilteredCollection collection)
	{
		// The operation is built from the filtered collection alone and is returned typed as
		// Operation<?>.
		CollectionElementsDownloadOperation op = new CollectionElementsDownloadOperation(collection);
		_graph.inject(op);
		return op;
	}
}
