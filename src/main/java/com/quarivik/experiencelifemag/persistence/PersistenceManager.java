package com.quarivik.experiencelifemag.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ReferenceObjectCache;
import com.j256.ormlite.table.TableUtils;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Owns the model database of the application. Each DAO keeps an object cache, so one stored row is
 * one object in memory for as long as it is referenced.
 */
@Singleton
public class PersistenceManager
{
	/**
	 * Serializes compound reads and writes of the model rows (the DATABASE_LOCK of each row class).
	 */
	public static final Object DATABASE_LOCK = new Object();

	private DatabaseHelper _helper;

	@Inject
	public PersistenceManager()
	{
	}

	/**
	 * The DAO of a persisted class, from the application's PersistenceManager.
	 */
	public static <T, ID> Dao<T, ID> daoFor(Class<T> tableClass) throws SQLException
	{
		return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(tableClass);
	}

	/**
	 * Stores the row (createOrUpdate, under DATABASE_LOCK) on the background executor; a failure is
	 * logged as "Could not store " + what.
	 */
	public static void backgroundPersist(final Object row, final DpsLogCategory category, final String what)
	{
		MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class).execute(new Runnable()
		{
			@Override
			@SuppressWarnings("unchecked")
			public void run()
			{
				try
				{
					synchronized (DATABASE_LOCK)
					{
						daoFor((Class<Object>) row.getClass()).createOrUpdate(row);
					}
				}
				catch (SQLException e)
				{
					DpsLog.e(category, e, "Could not store %s", what);
				}
			}
		});
	}

	public synchronized <T, ID> Dao<T, ID> getDao(Class<T> tableClass) throws SQLException
	{
		if (_helper == null)
		{
			_helper = new DatabaseHelper(MainApplication.getAppContext());
		}
		Dao<T, ID> dao = _helper.getDao(tableClass);
		// A cache of this database's own: ORMLite's default object cache is shared by every DAO.
		if (dao.getObjectCache() == null)
		{
			dao.setObjectCache(ReferenceObjectCache.makeWeakCache());
		}
		return dao;
	}

	public void clearTable(Class<?> tableClass) throws SQLException
	{
		Dao<?, ?> dao = getDao(tableClass);
		TableUtils.clearTable(dao.getConnectionSource(), tableClass);
		dao.clearObjectCache();
	}
}
