package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.model.vo.LayoutDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a collection is laid out; its descriptor links the card templates it uses.
 */
@DatabaseTable(tableName = "layout")
public class Layout extends Entity<LayoutDescriptor>
{
	@Override
	protected LayoutDescriptor createDescriptor(JSONObject json) throws JSONException
	{
		return new LayoutDescriptor(json);
	}
}
