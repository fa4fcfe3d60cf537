package com.quarivik.experiencelifemag.model.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout's descriptor. Its "cardTemplates" link carries the list of card template links, which
 * is turned into shell CardTemplateDescriptors (otherData "cardTemplates").
 */
public class LayoutDescriptor extends EntityDescriptor
{
	public LayoutDescriptor(JSONObject json) throws JSONException
	{
		super(json);
		LinkDescriptor link = links.get("cardTemplates");
		if (link != null)
		{
			JSONArray array = (JSONArray) link.otherData.get("cardTemplates");
			List<CardTemplateDescriptor> templates = new ArrayList<>();
			for (int i = 0; array != null && i < array.length(); i++)
			{
				templates.add(new CardTemplateDescriptor(array.getJSONObject(i).getString("href")));
			}
			link.otherData.put("cardTemplates", templates);
		}
	}
}
