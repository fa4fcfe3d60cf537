package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner placed in a collection. Its "url" link is where a tap on it leads.
 */
@DatabaseTable(tableName = "banner")
public class Banner extends ContentElement<EntityDescriptor>
{
	@DatabaseField
	private String _url;

	@Override
	protected EntityDescriptor createDescriptor(JSONObject json) throws JSONException
	{
		return new EntityDescriptor(json);
	}

	@Override
	protected void update(EntityDescriptor desc)
	{
		super.update(desc);
		_url = desc.getLinkHref("url");
	}

	public String getUrl()
	{
		return _url;
	}
}
