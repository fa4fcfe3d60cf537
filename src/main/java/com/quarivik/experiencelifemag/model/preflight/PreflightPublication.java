package com.quarivik.experiencelifemag.model.preflight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A publication an account may work on, with the account's permissions on it. Ordered by name,
 * then id.
 */
public class PreflightPublication implements Comparable<PreflightPublication>, Serializable
{
	private final String _id;
	private final String _name;
	private final ArrayList<String> _permissions;

	public PreflightPublication(String id, String name, ArrayList<String> permissions)
	{
		_id = id;
		_name = name;
		_permissions = permissions;
	}

	public String getId()
	{
		return _id;
	}

	public String getName()
	{
		return _name;
	}

	public Collection<String> getPermissions()
	{
		return _permissions;
	}

	@Override
	public int compareTo(PreflightPublication other)
	{
		int result = _name.compareToIgnoreCase(other._name);
		return result != 0 ? result : _id.compareTo(other._id);
	}
}
