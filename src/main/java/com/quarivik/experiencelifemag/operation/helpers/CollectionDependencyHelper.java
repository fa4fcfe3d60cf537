package com.quarivik.experiencelifemag.operation.helpers;

import com.j256.ormlite.dao.Dao;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.model.vo.LinkDescriptor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stores the elements a collection descriptor lists, for the collection version it describes:
 * one CollectionElement per element link, at the link's index, naming the linked entity. A linked
 * entity not stored yet is stored as a shell (titled from the link's "title"), so a refresh can
 * fill it in.
 */
@Singleton
public class CollectionDependencyHelper
{
	private final EntityFactory _entityFactory;

	@Inject
	public CollectionDependencyHelper(EntityFactory entityFactory)
	{
		_entityFactory = entityFactory;
	}

	/**
	 * @param append when set, the links follow the elements the version already has; otherwise they
	 *               are placed from index 0
	 * @param noContentVisibilityMap when set, every element is viewable; otherwise the elements
	 *               the descriptor's content visibility map marks false are not
	 */
	public void updateDependencies(CollectionDescriptor desc, boolean append, boolean noContentVisibilityMap) throws SQLException
	{
		if (desc.elements != null)
		{
			placeElements(desc.getVersionId(), append, desc.elements.items,
					noContentVisibilityMap ? null : desc.contentVisibilityResponse.contentVisibilityMap);
		}
	}

	/**
	 * Adds a further page of elements to a stored collection version.
	 */
	public void appendElements(Collection<?> collection, CollectionDescriptor.Elements page) throws SQLException
	{
		placeElements(collection.getId(), true, page.items,
				collection instanceof FilteredCollection ? ((FilteredCollection) collection).getContentVisibilityMap() : null);
	}

	private void placeElements(String collectionId, boolean append, List<LinkDescriptor> links, Map<String, Boolean> visibility)
			throws SQLException
	{
		Dao<CollectionElement, Integer> dao = CollectionElement.getDao();
		int start = append ? (int) dao.queryBuilder().where().eq(CollectionElement.COLLECTION_ID, collectionId).countOf() : 0;
		for (int i = 0; i < links.size(); i++)
		{
			LinkDescriptor link = links.get(i);
			Entity<?> content = _entityFactory.getOrCreateLinked(new EntityDescriptor(link.href));
			Object title = link.otherData.get("title");
			if (content.isShell() && title instanceof String)
			{
				content.setShellTitle((String) title);
				content.persist();
			}
			boolean viewable = visibility == null || !Boolean.FALSE.equals(visibility.get(content.getEntityId()));
			synchronized (CollectionElement.DATABASE_LOCK)
			{
				CollectionElement element = dao.queryBuilder().where().eq(CollectionElement.COLLECTION_ID, collectionId)
						.and().eq(CollectionElement.POSITION, start + i).queryForFirst();
				if (element == null)
				{
					element = new CollectionElement(collectionId, start + i);
				}
				element.setContent(content.getEntityId(), viewable);
				dao.createOrUpdate(element);
			}
		}
	}
}
