package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.field.DatabaseField;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.collection.CollectionLoadMoreElementsOperation;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;
import com.quarivik.experiencelifemag.signal.collection.PagedChunk;
import com.quarivik.experiencelifemag.signal.collection.PagedChunks;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * A paged list of content elements. The elements of this version that are loaded so far (page by
 * page from the delivery service) form its leading chunk.
 */
public abstract class Collection<T extends CollectionDescriptor> extends ContentElement<T>
{
	@DatabaseField
	private boolean _isSearch;
	@DatabaseField
	private String _searchKeyword;
	@DatabaseField
	private int _totalNumberOfItems;
	/** The href of the next page of elements; null once all are loaded. */
	@DatabaseField
	private String _nextElementsHref;
	@DatabaseField
	private String _layoutHref;
	@DatabaseField
	private int _viewCount;

	private PagedChunk _leadingChunk;
	private CollectionLoadMoreElementsOperation _loadMoreOperation;

	@Override
	protected void update(T desc)
	{
		super.update(desc);
		_isSearch = desc.isSearch;
		_searchKeyword = desc.searchKeyword;
		if (desc.elements != null)
		{
			_totalNumberOfItems = desc.elements.totalNumberOfItems;
			_nextElementsHref = desc.elements.nextHref;
		}
		_layoutHref = desc.getLinkHref("layout");
		synchronized (this)
		{
			_leadingChunk = null;
		}
	}

	public boolean isSearch()
	{
		return _isSearch;
	}

	public String getSearchKeyword()
	{
		return _searchKeyword;
	}

	/**
	 * Makes this collection the search for the keyword, so that it is refreshed as one.
	 */
	public void setSearchKeyword(String keyword)
	{
		_isSearch = true;
		_searchKeyword = keyword;
	}

	public String getNextElementsHref()
	{
		return _nextElementsHref;
	}

	/**
	 * The elements loaded so far, in order; null while this is a shell.
	 */
	public synchronized ISignalingPagedChunk getLeadingChunk()
	{
		if (isShell())
		{
			return null;
		}
		if (_leadingChunk == null)
		{
			try
			{
				List<CollectionElement> elements;
				synchronized (CollectionElement.DATABASE_LOCK)
				{
					elements = CollectionElement.getDao().queryBuilder().orderBy(CollectionElement.POSITION, true)
							.where().eq(CollectionElement.COLLECTION_ID, getId()).query();
				}
				_leadingChunk = new PagedChunk(elements, _totalNumberOfItems, _nextElementsHref == null);
			}
			catch (SQLException e)
			{
				throw new IllegalStateException("Could not read the elements of " + this, e);
			}
		}
		return _leadingChunk;
	}

	/**
	 * All chunks of this collection: the leading chunk, if any.
	 */
	public PagedChunks getChunks()
	{
		ISignalingPagedChunk leadingChunk = getLeadingChunk();
		return new PagedChunks(leadingChunk == null ? Collections.<ISignalingPagedChunk>emptyList()
				: Collections.singletonList(leadingChunk));
	}

	/**
	 * Starts loading the next page of the leading chunk (the only chunk) and returns the running
	 * operation; while one runs, that one is returned.
	 */
	public synchronized CollectionLoadMoreElementsOperation loadMoreElements(ISignalingPagedChunk chunk, ISignalingPagedChunk.LoadMoreOption option)
			throws Operation.DoubleStartException
	{
		if (_loadMoreOperation == null || _loadMoreOperation.getState().isEnded())
		{
			_loadMoreOperation = MainApplication.getApplication().getApplicationGraph().get(OperationFactory.class)
					.createLoadMoreElementsOperation(this);
			_loadMoreOperation.start(MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class));
		}
		return _loadMoreOperation;
	}

	/**
	 * Called once a further page of elements is stored: records the next page's href.
	 */
	public void elementsPageLoaded(String nextHref) throws SQLException
	{
		_nextElementsHref = nextHref;
		synchronized (this)
		{
			_leadingChunk = null;
		}
		persist();
	}

	/**
	 * The layout the collection is shown with (a shell until refreshed), or null.
	 */
	public Layout getLayout()
	{
		if (_layoutHref == null)
		{
			return null;
		}
		try
		{
			return (Layout) MainApplication.getApplication().getApplicationGraph().get(EntityFactory.class)
					.getOrCreateLinked(new EntityDescriptor(_layoutHref));
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Could not read the layout of " + this, e);
		}
	}

	/**
	 * Counts one more opening of this collection; the count is stored in the background.
	 */
	public synchronized int incrementViewCount()
	{
		_viewCount++;
		PersistenceManager.backgroundPersist(this, DpsLogCategory.MODEL, "the view count of " + this);
		return _viewCount;
	}
}
