package com.quarivik.experiencelifemag.model.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The parsed JSON descriptor of an entity, as the delivery service serves it (see the format notes:
 * entityType, entityId, entityName, version, title, isAd, productIds and "_links"). A descriptor
 * built from a bare href ("entityType/entityId") is a shell: it names the entity but holds none
 * of its data.
 */
public class EntityDescriptor
{
	public String entityType;
	public String entityId;
	public String entityName;
	public String version;
	public String title;
	/** Content elements only. */
	public boolean isAd;
	/** Content elements only. */
	public List<String> productIds = new ArrayList<>();
	public Map<String, LinkDescriptor> links = new HashMap<>();
	public final boolean isShell;

	public EntityDescriptor(JSONObject json) throws JSONException
	{
		isShell = false;
		entityType = json.getString("entityType");
		entityId = json.getString("entityId");
		entityName = json.optString("entityName", entityId);
		version = json.optString("version", null);
		title = json.optString("title", null);
		isAd = json.optBoolean("isAd", false);
		JSONArray ids = json.optJSONArray("productIds");
		for (int i = 0; ids != null && i < ids.length(); i++)
		{
			productIds.add(ids.getString(i));
		}
		JSONObject linksJson = json.optJSONObject("_links");
		if (linksJson != null)
		{
			Iterator<String> names = linksJson.keys();
			while (names.hasNext())
			{
				String name = names.next();
				links.put(name, new LinkDescriptor(linksJson.getJSONObject(name)));
			}
		}
	}

	/**
	 * A shell descriptor for the entity an href points at. The href's first path segment is the
	 * entity type and the rest is the entity id.
	 */
	public EntityDescriptor(String href)
	{
		isShell = true;
		int slash = href.indexOf('/');
		entityType = href.substring(0, slash);
		entityId = href.substring(slash + 1);
		entityName = entityId;
		links.put("self", new LinkDescriptor(href));
	}

	/**
	 * The id of this version of the entity. A descriptor without a version (a shell) gives the
	 * entity id.
	 */
	public String getVersionId()
	{
		return version == null ? entityId : entityId + "-" + version;
	}

	public String getSelfHref()
	{
		String href = getLinkHref("self");
		return href != null ? href : entityType + "/" + entityId;
	}

	public String getLinkHref(String name)
	{
		LinkDescriptor link = links.get(name);
		return link == null ? null : link.href;
	}
}
