package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "banner")
public class Banner extends Entity<EntityDescriptor>
{
	@Override
	protected EntityDescriptor createDescriptor(JSONObject json) throws JSONException
	{
		return new EntityDescriptor(json);
	}
}
