/*
 * Wraps the list of chunks as it is passed in, without copying, so later changes to it show
 * through getChunks.
 */
package com.quarivik.experiencelifemag.signal.collection;

import java.util.List;

/**
 * The chunks a collection holds.
 */
public class PagedChunks
{
	private final List<ISignalingPagedChunk> _chunks;

	public PagedChunks(List<ISignalingPagedChunk> chunks)
	{
		_chunks = chunks;
	}

	public List<ISignalingPagedChunk> getChunks()
	{
		return _chunks;
	}
}
