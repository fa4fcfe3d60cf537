package com.quarivik.experiencelifemag.signal.collection;

import com.quarivik.experiencelifemag.model.joins.CollectionElement;

import java.util.List;

/**
 * One page-loaded run of a collection's elements. It is complete when all of the collection's
 * elements are loaded; the viewable elements are those the collection's content visibility shows.
 */
public interface ISignalingPagedChunk
{
	enum LoadMoreOption
	{
		NEXT
	}

	boolean isComplete();

	int currentSize();

	int totalSize();

	int currentViewableSize();

	CollectionElement getViewableElement(int index);

	List<CollectionElement> getElements();
}
