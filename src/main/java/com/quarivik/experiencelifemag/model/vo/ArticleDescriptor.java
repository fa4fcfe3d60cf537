package com.quarivik.experiencelifemag.model.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article's descriptor: how it is shown and the manifest of its content files.
 */
public class ArticleDescriptor extends EntityDescriptor
{
	public boolean isFitToScreen;
	public boolean isLegacyFolioFormat;
	/** A metered article can be previewed without an entitlement. */
	public boolean isMetered;
	/** What a share of the article sends; null to send its "shareUrl" link. */
	public String shareText;
	public ArticleManifestDescriptor manifest;

	public ArticleDescriptor(JSONObject json) throws JSONException
	{
		super(json);
		isFitToScreen = json.optBoolean("isFitToScreen", false);
		isLegacyFolioFormat = json.optBoolean("isLegacyFolioFormat", false);
		isMetered = json.optBoolean("isMetered", false);
		shareText = json.optString("shareText", null);
		JSONObject manifestJson = json.optJSONObject("manifest");
		manifest = manifestJson == null ? null : new ArticleManifestDescriptor(manifestJson);
	}
}
