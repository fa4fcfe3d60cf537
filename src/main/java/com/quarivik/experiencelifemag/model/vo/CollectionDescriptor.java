package com.quarivik.experiencelifemag.model.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A collection's descriptor: its first page of elements and, for restricted content, the content
 * visibility that filters them.
 */
public class CollectionDescriptor extends EntityDescriptor
{
	public boolean isSearch;
	public String searchKeyword;
	public Elements elements;
	public ContentVisibilityResponse contentVisibilityResponse;

	public CollectionDescriptor(JSONObject json) throws JSONException
	{
		super(json);
		JSONObject elementsJson = json.optJSONObject("elements");
		elements = elementsJson == null ? null : new Elements(elementsJson);
		JSONObject visibilityJson = json.optJSONObject("contentVisibilityResponse");
		contentVisibilityResponse = visibilityJson == null ? null : new ContentVisibilityResponse(visibilityJson);
	}

	/**
	 * A collection version filtered by a content visibility hash is a version of its own.
	 */
	@Override
	public String getVersionId()
	{
		String hash = contentVisibilityResponse == null ? null : contentVisibilityResponse.hash;
		return hash == null ? super.getVersionId() : super.getVersionId() + "-" + hash;
	}

	/**
	 * One page of a collection's elements: links to the content elements in order, the total
	 * count of the whole collection and the href of the next page (null on the last one).
	 */
	public static class Elements
	{
		public int totalNumberOfItems;
		public List<LinkDescriptor> items = new ArrayList<>();
		public String nextHref;

		public Elements(JSONObject json) throws JSONException
		{
			totalNumberOfItems = json.getInt("totalNumberOfItems");
			JSONArray array = json.getJSONArray("items");
			for (int i = 0; i < array.length(); i++)
			{
				items.add(new LinkDescriptor(array.getJSONObject(i)));
			}
			JSONObject links = json.optJSONObject("_links");
			JSONObject next = links == null ? null : links.optJSONObject("next");
			nextHref = next == null ? null : next.optString("href", null);
		}
	}

	/**
	 * Which elements the user may see: entity id to visible. Entities it does not name are visible.
	 */
	public static class ContentVisibilityResponse
	{
		public String hash;
		public HashMap<String, Boolean> contentVisibilityMap;

		public ContentVisibilityResponse(JSONObject json) throws JSONException
		{
			hash = json.optString("hash", null);
			JSONObject map = json.optJSONObject("contentVisibilityMap");
			if (map != null)
			{
				contentVisibilityMap = new HashMap<>();
				Iterator<String> ids = map.keys();
				while (ids.hasNext())
				{
					String id = ids.next();
					contentVisibilityMap.put(id, map.getBoolean(id));
				}
			}
		}
	}
}
