package com.quarivik.experiencelifemag.utils;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Queries of the stored model. A failed query is logged and gives an empty list or null.
 */
@Singleton
public class DatabaseUtils
{
	@Inject
	public DatabaseUtils()
	{
	}

	/**
	 * The references whose latest collection version is restricted content (has a content
	 * visibility hash).
	 */
	@SuppressWarnings("rawtypes")
	public List<UnversionedReference> getAllUnversionedReferenceCollectionWithHash()
	{
		try
		{
			synchronized (UnversionedReference.DATABASE_LOCK)
			{
				return UnversionedReference.getDao().queryBuilder().where().isNotNull(UnversionedReference.HASH).query();
			}
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.MODEL, e, "Could not read the restricted collections");
			return new ArrayList<>();
		}
	}

	/**
	 * The stored versions of the collection other than excludedId, in a list the caller may change.
	 */
	public List<FilteredCollection> getOtherVersionFilteredCollections(String entityId, String excludedId)
	{
		try
		{
			return new ArrayList<>(Entity.getDao(FilteredCollection.class).queryBuilder().where()
					.eq(Entity.ENTITY_ID, entityId).and().ne(Entity.ID, excludedId).query());
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.MODEL, e, "Could not read the versions of %s", entityId);
			return new ArrayList<>();
		}
	}

	public Collection getCollection(String id)
	{
		return getFilteredCollection(id);
	}

	public FilteredCollection getFilteredCollection(String id)
	{
		try
		{
			return Entity.getDao(FilteredCollection.class).queryForId(id);
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.MODEL, e, "Could not read the collection %s", id);
			return null;
		}
	}
}
