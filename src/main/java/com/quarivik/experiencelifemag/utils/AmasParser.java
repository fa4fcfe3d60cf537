/*
 * Reads the whole permissions answer into memory, decodes it as UTF-8 JSON and builds the
 * MasterAccount objects, each with its permission strings and its PreflightPublication list. A
 * missing required field or a wrong type anywhere makes the whole answer invalid: the
 * JSONException is logged and null is returned instead of a partial list. IOExceptions from
 * reading pass to the caller, and the stream is left open.
 */
package com.quarivik.experiencelifemag.utils;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.preflight.MasterAccount;
import com.quarivik.experiencelifemag.model.preflight.PreflightPublication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parses the answer of the permissions service ("/permissions"):
 * {"masterAccounts": [{"id", "permissions": [...], "publications": [{"id", "name", "permissions": [...]}]}]}
 */
@Singleton
public class AmasParser
{
	@Inject
	public AmasParser()
	{
	}

	/**
	 * The accounts of the answer, or null when it is not valid.
	 */
	public List<MasterAccount> parsePermissionResponse(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream is read in 8 KB chunks until read returns -1 at end of stream.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, count);
		}
		try
		{
			// A missing "masterAccounts" array throws and leads to null; an empty array gives an
			// empty list, which callers can tell apart from null.
			JSONArray accountsJson = new JSONObject(out.toString("UTF-8")).getJSONArray("masterAccounts");
			List<MasterAccount> accounts = new ArrayList<>();
			for (int i = 0; i < accountsJson.length(); i++)
			{
				JSONObject accountJson = accountsJson.getJSONObject(i);
				JSONArray publicationsJson = accountJson.getJSONArray("publications");
				ArrayList<PreflightPublication> publications = new ArrayList<>();
				for (int j = 0; j < publicationsJson.length(); j++)
				{
					JSONObject publicationJson = publicationsJson.getJSONObject(j);
					String id = publicationJson.getString("id");
					// optString falls back to the id when "name" is absent; for example
					// {"id":"p7","permissions":[]} becomes a publication named "p7". "id" and
					// "permissions" are both required.
					publications.add(new PreflightPublication(id, publicationJson.optString("name", id),
							strings(publicationJson.getJSONArray("permissions"))));
				}
				accounts.add(new MasterAccount(accountJson.getString("id"), strings(accountJson.getJSONArray("permissions")), publications));
			}
			return accounts;
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Invalid permissions response");
			return null;
		}
	}

	private static ArrayList<String> strings(JSONArray array) throws JSONException
	{
		ArrayList<String> result = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
		{
			result.add(array.getString(i));
		}
		return result;
	}
}
