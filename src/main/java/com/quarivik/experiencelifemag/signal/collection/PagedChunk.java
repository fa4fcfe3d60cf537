/*
 * Keeps the loaded elements of a collection as a read-only view, together with the subset whose
 * isViewable is true, in the same order and computed once in the constructor. A chunk counts as
 * complete either when its last page has been loaded or when its element count reaches the stated
 * total.
 */
package com.quarivik.experiencelifemag.signal.collection;

import com.quarivik.experiencelifemag.model.joins.CollectionElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The elements of a collection loaded so far, in order.
 */
public class PagedChunk implements ISignalingPagedChunk
{
	private final List<CollectionElement> _elements;
	private final List<CollectionElement> _viewableElements = new ArrayList<>();
	private final int _totalSize;
	private final boolean _isLastPageLoaded;

	public PagedChunk(List<CollectionElement> elements, int totalSize, boolean isLastPageLoaded)
	{
		// unmodifiableList wraps the list without copying it, so later changes to the caller's
		// list show through getElements, while _viewableElements keeps the selection made at
		// construction.
		_elements = Collections.unmodifiableList(elements);
		_totalSize = totalSize;
		_isLastPageLoaded = isLastPageLoaded;
		for (CollectionElement element : elements)
		{
			if (element.isViewable())
			{
				_viewableElements.add(element);
			}
		}
	}

	@Override
	public boolean isComplete()
	{
		// For example, 40 of 100 elements with the last page loaded counts as complete, and 100 of
		// 100 counts as complete even without the last-page flag.
		return _isLastPageLoaded || _elements.size() >= _totalSize;
	}

	@Override
	public int currentSize()
	{
		return _elements.size();
	}

	@Override
	public int totalSize()
	{
		return _totalSize;
	}

	@Override
	public int currentViewableSize()
	{
		return _viewableElements.size();
	}

	@Override
	public CollectionElement getViewableElement(int index)
	{
		return _viewableElements.get(index);
	}

	@Override
	public List<CollectionElement> getElements()
	{
		return _elements;
	}
}
