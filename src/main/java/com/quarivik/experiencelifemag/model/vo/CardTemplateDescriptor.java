package com.quarivik.experiencelifemag.model.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class CardTemplateDescriptor extends EntityDescriptor
{
	public CardTemplateDescriptor(JSONObject json) throws JSONException
	{
		super(json);
	}

	/**
	 * A shell descriptor from a layout's card template link.
	 */
	public CardTemplateDescriptor(String href)
	{
		super(href);
	}
}
