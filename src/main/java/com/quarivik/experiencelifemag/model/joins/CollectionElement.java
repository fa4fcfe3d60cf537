package com.quarivik.experiencelifemag.model.joins;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;

import java.sql.SQLException;

/**
 * Places one content element at an index of one collection version. The content is named by its
 * entity id, so the element always shows the content's latest version. The top-level content of
 * a publication sits in an element of no collection.
 */
@DatabaseTable(tableName = "collection_element")
public class CollectionElement
{
	public static final Object DATABASE_LOCK = PersistenceManager.DATABASE_LOCK;
	public static final String COLLECTION_ID = "collectionId";
	public static final String POSITION = "position";
	public static final String CONTENT_ENTITY_ID = "contentEntityId";

	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField(columnName = COLLECTION_ID, index = true)
	private String _collectionId;
	@DatabaseField(columnName = POSITION)
	private int _index;
	@DatabaseField(columnName = CONTENT_ENTITY_ID)
	private String _contentEntityId;
	/** False when the collection's content visibility hides the content. */
	@DatabaseField
	private boolean _isViewable;

	CollectionElement()
	{
	}

	public CollectionElement(String collectionId, int index)
	{
		_collectionId = collectionId;
		_index = index;
	}

	public static Dao<CollectionElement, Integer> getDao() throws SQLException
	{
		return PersistenceManager.daoFor(CollectionElement.class);
	}

	public int getId()
	{
		return _id;
	}

	public int getIndex()
	{
		return _index;
	}

	public boolean isViewable()
	{
		return _isViewable;
	}

	public void setContent(String contentEntityId, boolean isViewable)
	{
		_contentEntityId = contentEntityId;
		_isViewable = isViewable;
	}

	/**
	 * The latest version of the content.
	 */
	public ContentElement<?> getContentElement()
	{
		UnversionedReference<?> reference;
		try
		{
			synchronized (UnversionedReference.DATABASE_LOCK)
			{
				reference = UnversionedReference.getDao().queryForId(_contentEntityId);
			}
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Could not read the content of element " + _id, e);
		}
		return reference == null ? null : (ContentElement<?>) reference.getCurrent();
	}

	/**
	 * The collection version holding this element; null for top-level content.
	 */
	public Collection getCollection()
	{
		if (_collectionId == null)
		{
			return null;
		}
		try
		{
			return Entity.getDao(FilteredCollection.class).queryForId(_collectionId);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Could not read the collection of element " + _id, e);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof CollectionElement && ((CollectionElement) o)._id == _id;
	}

	@Override
	public int hashCode()
	{
		return _id;
	}
}
