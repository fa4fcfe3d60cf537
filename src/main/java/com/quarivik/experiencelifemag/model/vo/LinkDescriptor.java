package com.quarivik.experiencelifemag.model.vo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A named link of a descriptor: an href and any other data the link object carries.
 */
public class LinkDescriptor
{
	public String href;
	/** Every member of the link object other than "href", as parsed by org.json. */
	public Map<String, Object> otherData = new HashMap<>();

	public LinkDescriptor(JSONObject json) throws JSONException
	{
		href = json.optString("href", null);
		Iterator<String> names = json.keys();
		while (names.hasNext())
		{
			String name = names.next();
			if (!name.equals("href"))
			{
				otherData.put(name, json.get(name));
			}
		}
	}

	public LinkDescriptor(String href)
	{
		this.href = href;
	}
}
