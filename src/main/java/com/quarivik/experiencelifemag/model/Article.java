package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.model.vo.ArticleDescriptor;
import com.quarivik.experiencelifemag.model.vo.ArticleManifestDescriptor;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

@DatabaseTable(tableName = "article")
public class Article extends ContentElement<ArticleDescriptor> implements Purgeable
{
	@DatabaseField
	private boolean _isFitToScreen;
	@DatabaseField
	private boolean _isLegacyFolioFormat;
	/** The base href of the content files (the "contentUrl" link). */
	@DatabaseField
	private String _manifestHref;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArticleManifestDescriptor _manifest;
	@DatabaseField
	private boolean _isMetered;
	@DatabaseField
	private String _shareText;

	@Override
	protected ArticleDescriptor createDescriptor(JSONObject json) throws JSONException
	{
		return new ArticleDescriptor(json);
	}

	@Override
	protected void update(ArticleDescriptor desc)
	{
		super.update(desc);
		_isFitToScreen = desc.isFitToScreen;
		_isLegacyFolioFormat = desc.isLegacyFolioFormat;
		_manifestHref = desc.getLinkHref("contentUrl");
		_manifest = desc.manifest;
		_isMetered = desc.isMetered;
		_shareText = desc.shareText != null ? desc.shareText : desc.getLinkHref("shareUrl");
	}

	public boolean isFitToScreen()
	{
		return _isFitToScreen;
	}

	public boolean isLegacyFolioFormat()
	{
		return _isLegacyFolioFormat;
	}

	public boolean isMetered()
	{
		return _isMetered;
	}

	/**
	 * The share text, or else the share URL; null when the article has neither.
	 */
	public String getShareText()
	{
		return _shareText;
	}

	public ArticleManifestDescriptor getManifest()
	{
		return _manifest;
	}

	public String getManifestHref()
	{
		return _manifestHref;
	}

	/**
	 * The product ids are part of the article's descriptor, so they are refreshed with it.
	 */
	public Operation<OperationProgress> refreshProductIds() throws Operation.DoubleStartException
	{
		return refresh();
	}

	/**
	 * Where this version's content files are kept.
	 */
	public File getRoot()
	{
		return new File(MainApplication.getAppContext().getFilesDir(), "articles/" + getId());
	}

	/**
	 * Where downloads of this version's files go until all of them have arrived.
	 */
	public File getTempRoot()
	{
		return new File(MainApplication.getAppContext().getFilesDir(), "articles/" + getId() + ".download");
	}
}
