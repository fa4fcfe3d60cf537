/*
 * Stores the href of the publication's top-level content link and turns it into a
 * CollectionElement that belongs to no collection. getTopLevelContent resolves the link through
 * EntityFactory to the content's latest stored version, which stores a shell when none exists. It
 * then finds or creates the element keyed by that content's entity id while holding the database
 * lock.
 */
package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

/**
 * The root entity. Its "topLevelContent" link names the collection the app opens with.
 */
@DatabaseTable(tableName = "publication")
public class Publication extends Entity<EntityDescriptor>
{
	@DatabaseField
	private String _topLevelContentHref;

	@Override
	protected EntityDescriptor createDescriptor(JSONObject json) throws JSONException
	{
		return new EntityDescriptor(json);
	}

	@Override
	protected void update(EntityDescriptor desc)
	{
		// populate calls update only for a full descriptor, so a publication stored only as a
		// shell keeps this href null.
		_topLevelContentHref = desc.getLinkHref("topLevelContent");
	}

	/**
	 * The element (in no collection) that holds the top-level content; null while this is a shell.
	 * All versions naming the same content share the element.
	 */
	public CollectionElement getTopLevelContent()
	{
		if (_topLevelContentHref == null)
		{
			return null;
		}
		try
		{
			Entity<?> content = MainApplication.getApplication().getApplicationGraph().get(EntityFactory.class)
					.getOrCreateLinked(new EntityDescriptor(_topLevelContentHref));
			Dao<CollectionElement, Integer> dao = CollectionElement.getDao();
			// The lookup and the create run under one lock, so two callers cannot each find no
			// element and both create one for the same content.
			synchronized (CollectionElement.DATABASE_LOCK)
			{
				CollectionElement element = dao.queryBuilder().where().isNull(CollectionElement.COLLECTION_ID)
						.and().eq(CollectionElement.CONTENT_ENTITY_ID, content.getEntityId()).queryForFirst();
				if (element == null)
				{
					// A null collection id with index 0 marks the element as top-level; it is set
					// viewable and keyed by entity id, not version id.
					element = new CollectionElement(null, 0);
					element.setContent(content.getEntityId(), true);
					dao.create(element);
				}
				return element;
			}
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Could not read the top-level content of " + this, e);
		}
	}
}
