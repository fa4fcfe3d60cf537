/*
 * An Entity stored in the card_template table; its only code turns descriptor JSON into a
 * CardTemplateDescriptor, adding no fields of its own.
 */
package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.model.vo.CardTemplateDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "card_template")
public class CardTemplate extends Entity<CardTemplateDescriptor>
{
	@Override
	protected CardTemplateDescriptor createDescriptor(JSONObject json) throws JSONException
	{
		return new CardTemplateDescriptor(json);
	}
}
