/*
 * Collection refresh for search results. It runs the normal collection dependency handling first.
 * An empty result set is reported to analytics and aborted with a no-results exception; otherwise
 * the descriptor is marked as a search carrying the collection's keyword before the base class
 * applies it.
 */
package com.quarivik.experiencelifemag.operation.refresh;

import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.operation.exceptions.ModelObjectException;

public class SearchRefreshOperation extends CollectionRefreshOperation
{
	private final Collection _collection;

	private SearchEvents _searchEvents;
	private CollectionEvents _collectionEvents;

	public SearchRefreshOperation(Collection entity, SearchEvents searchEvents, CollectionEvents collectionEvents)
	{
		super(entity);
		_collection = entity;
		_searchEvents = searchEvents;
		_collectionEvents = collectionEvents;
	}

	@Override
	protected void processDependencies(EntityDescriptor newDesc) throws Throwable
	{
		// The collection dependencies are updated even when the search then turns out to be empty.
		super.processDependencies(newDesc);

		CollectionDescriptor cd = (CollectionDescriptor) newDesc;
		// Zero or negative totals count as no results. Throwing here stops the base class, so the
		// collection keeps its previous contents.
		if(cd.elements.totalNumberOfItems <= 0)
		{
			_searchEvents.trackEmptySearchViewResults();
			_collectionEvents.clearCachedCollectionMetrics();

			throw new ModelObjectException(ViewerExceptionCode.SEARCH_COLLECTION_NO_RESULTS, "Elements list contain zero results", null);
		}
		else
		{
			// These flags are set on the descriptor before the update, so the resulting entity
			// keeps the search marker and the keyword.
			cd.isSearch = true;
			cd.searchKeyword = _collection.getSearchKeyword();
		}
	}
}
