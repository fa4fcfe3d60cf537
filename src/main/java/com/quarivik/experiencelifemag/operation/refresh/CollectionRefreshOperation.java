/*
 * Refresh operation for collections. After the base class parses the refreshed descriptor, it
 * passes the descriptor to the collection dependency helper, before the base class applies the
 * update to the entity.
 */
package com.quarivik.experiencelifemag.operation.refresh;

import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.operation.helpers.CollectionDependencyHelper;

import javax.inject.Inject;

public class CollectionRefreshOperation extends EntityRefreshOperation
{
	@Inject CollectionDependencyHelper _helper;
	private final Collection _collection;
	public CollectionRefreshOperation(Collection entity)
	{
		super(entity);
		_collection = entity;
	}

	@Override
	protected void processDependencies(EntityDescriptor newDesc) throws Throwable
	{
		CollectionDescriptor cd = (CollectionDescriptor) newDesc;
		// The cast relies on a Collection entity parsing to a CollectionDescriptor. The last
		// argument is true when the descriptor has no content visibility response, or when that
		// response has no visibility map.
		_helper.updateDependencies(cd, false, cd.contentVisibilityResponse == null || cd.contentVisibilityResponse.contentVisibilityMap == null);
	}
}
