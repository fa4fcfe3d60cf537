/*
 * Creates the SQLite model database through ORMLite. On first open it makes a table for each class
 * in TABLES. On an upgrade it drops all of them and makes them again, so stored rows never survive
 * an upgrade.
 */
package com.quarivik.experiencelifemag.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Banner;
import com.quarivik.experiencelifemag.model.CardTemplate;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.Layout;
import com.quarivik.experiencelifemag.model.Publication;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.model.preflight.MasterAccount;

import java.sql.SQLException;

/**
 * Opens the model database and creates one table per persisted class.
 */
class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private static final String DATABASE_NAME = "model.db";
	/**
	 * Raising this number makes Android call onUpgrade, which wipes every table.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Tables are created and dropped in this order; a persisted class left out of this list gets
	 * no table.
	 */
	static final Class<?>[] TABLES = {
			Publication.class, FilteredCollection.class, Article.class, Layout.class, CardTemplate.class,
			Banner.class, CollectionElement.class, UnversionedReference.class, MasterAccount.class };

	DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try
		{
			for (Class<?> table : TABLES)
			{
				TableUtils.createTable(connectionSource, table);
			}
		}
		catch (SQLException e)
		{
			// onCreate cannot throw a checked SQLException, so a failure is rethrown unchecked and
			// the open fails.
			throw new IllegalStateException("Could not create the model tables", e);
		}
	}

	/**
	 * The stored model is a cache of the delivery service, so an upgrade starts it afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			for (Class<?> table : TABLES)
			{
				// With ignoreErrors set, a missing table does not stop the other drops.
				TableUtils.dropTable(connectionSource, table, true);
			}
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Could not drop the model tables", e);
		}
		onCreate(database, connectionSource);
	}
}
