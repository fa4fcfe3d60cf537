/*
 * Holds one manifest file's href, checksum and size, parsed from JSON. Only href is required; md5
 * defaults to null and length to 0.
 */
package com.quarivik.experiencelifemag.model.vo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One file of an article manifest.
 */
public class Resource implements Serializable
{
	public String href;
	public String md5;
	public int length;

	public Resource(JSONObject json) throws JSONException
	{
		href = json.getString("href");
		md5 = json.optString("md5", null);
		length = json.optInt("length", 0);
	}
}
