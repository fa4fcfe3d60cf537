/*
 * Stores an account's id, permissions and publication list as one ORMLite row in the
 * master_account table, keyed by the id. Both lists are saved as serialized values, so
 * PreflightPublication's serialized form is part of the stored data. Rows are read and written
 * through the DAO from getDao, or saved off the calling thread by backgroundPersist.
 */
package com.quarivik.experiencelifemag.model.preflight;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * An account of the permissions service: its permissions and the publications it may work on.
 */
@DatabaseTable(tableName = "master_account")
public class MasterAccount
{
	/**
	 * This is the same object as PersistenceManager's lock, so code that synchronizes on either
	 * one excludes the other.
	 */
	public static final Object DATABASE_LOCK = PersistenceManager.DATABASE_LOCK;

	@DatabaseField(id = true)
	private String _id;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String> _permissions;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<PreflightPublication> _publications;

	/**
	 * ORMLite needs this no-argument constructor to build rows before it fills the fields.
	 */
	MasterAccount()
	{
	}

	public MasterAccount(String id, ArrayList<String> permissions, ArrayList<PreflightPublication> publications)
	{
		_id = id;
		_permissions = permissions;
		_publications = publications;
	}

	public static Dao<MasterAccount, String> getDao() throws SQLException
	{
		return PersistenceManager.daoFor(MasterAccount.class);
	}

	public String getId()
	{
		return _id;
	}

	public java.util.Collection<String> getPermissions()
	{
		return _permissions;
	}

	public List<PreflightPublication> getPublications()
	{
		return _publications;
	}

	public void backgroundPersist()
	{
		PersistenceManager.backgroundPersist(this, DpsLogCategory.PREFLIGHT, "the account " + _id);
	}
}
