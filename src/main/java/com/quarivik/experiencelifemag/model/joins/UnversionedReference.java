/*
 * Maps an entity id to the id and class name of that entity's latest stored version, so a link can
 * be resolved without knowing its version. setLatest records the class name, the version id and,
 * for a FilteredCollection, its visibility hash, then stores the row. getCurrent loads the class
 * by that name and reads the version by id. Reads and writes hold the shared database lock, the
 * same object CollectionElement uses.
 */
package com.quarivik.experiencelifemag.model.joins;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;

import java.sql.SQLException;

/**
 * One row per entity id, pointing at the entity's latest version, with the flags that ask for
 * automatic updates. For a collection it also keeps the content visibility hash of the latest
 * version (restricted content).
 *
 * @param <T> the entity type
 */
@DatabaseTable(tableName = "unversioned_reference")
public class UnversionedReference<T extends Entity>
{
	public static final Object DATABASE_LOCK = PersistenceManager.DATABASE_LOCK;
	public static final String HASH = "hash";

	@DatabaseField(id = true)
	private String _entityId;
	@DatabaseField
	private String _entityClass;
	@DatabaseField
	private String _currentId;
	@DatabaseField(columnName = HASH)
	private String _hash;
	@DatabaseField
	private boolean _forceAutoUpdate;
	@DatabaseField
	private boolean _tryAutoUpdate;
	@DatabaseField
	private boolean _tryAutoVisibilityUpdate;

	UnversionedReference()
	{
	}

	public UnversionedReference(String entityId)
	{
		_entityId = entityId;
	}

	@SuppressWarnings("rawtypes")
	public static Dao<UnversionedReference, String> getDao() throws SQLException
	{
		return PersistenceManager.daoFor(UnversionedReference.class);
	}

	/**
	 * Points this reference at the given version and stores it.
	 */
	public void setLatest(T entity) throws SQLException
	{
		synchronized (DATABASE_LOCK)
		{
			_entityClass = entity.getClass().getName();
			_currentId = entity.getId();
			// For any other entity type the hash is stored as null.
			_hash = entity instanceof FilteredCollection ? ((FilteredCollection) entity).getContentVisibilityHash() : null;
			persist();
		}
	}

	/**
	 * The latest version.
	 */
	@SuppressWarnings("unchecked")
	public T getCurrent()
	{
		try
		{
			synchronized (DATABASE_LOCK)
			{
				// The stored class name chooses the DAO, so one reference table can point at
				// versions of any entity type.
				Dao<T, String> dao = PersistenceManager.daoFor((Class<T>) Class.forName(_entityClass));
				return dao.queryForId(_currentId);
			}
		}
		catch (SQLException | ClassNotFoundException e)
		{
			// Database and class-lookup failures become an unchecked IllegalStateException, so
			// callers of getCurrent declare no checked exceptions.
			throw new IllegalStateException("Could not read the latest version of " + _entityId, e);
		}
	}

	/**
	 * The flag setters change only the field; persist or backgroundPersist must follow for the
	 * change to be stored.
	 */
	public void setForceAutoUpdate(boolean forceAutoUpdate)
	{
		_forceAutoUpdate = forceAutoUpdate;
	}

	public void setTryAutoUpdate(boolean tryAutoUpdate)
	{
		_tryAutoUpdate = tryAutoUpdate;
	}

	public void setTryAutoVisibilityUpdate(boolean tryAutoVisibilityUpdate)
	{
		_tryAutoVisibilityUpdate = tryAutoVisibilityUpdate;
	}

	public void persist() throws SQLException
	{
		synchronized (DATABASE_LOCK)
		{
			getDao().createOrUpdate(this);
		}
	}

	public void backgroundPersist()
	{
		// The write is handed to PersistenceManager to run in the background instead of on the
		// calling thread.
		PersistenceManager.backgroundPersist(this, DpsLogCategory.MODEL, "the reference to " + _entityId);
	}
}
