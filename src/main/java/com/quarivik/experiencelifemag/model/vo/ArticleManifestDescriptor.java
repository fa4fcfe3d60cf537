package com.quarivik.experiencelifemag.model.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An article's content files, keyed by their href (relative to the article's contentUrl link).
 */
public class ArticleManifestDescriptor implements Serializable
{
	public HashMap<String, Resource> resources = new HashMap<>();

	public ArticleManifestDescriptor(JSONObject json) throws JSONException
	{
		JSONArray array = json.getJSONArray("resources");
		for (int i = 0; i < array.length(); i++)
		{
			Resource resource = new Resource(array.getJSONObject(i));
			resources.put(resource.href, resource);
		}
	}
}
