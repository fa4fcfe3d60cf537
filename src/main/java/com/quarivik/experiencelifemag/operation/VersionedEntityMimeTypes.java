/*
 * Maps model entities to the versioned media-type strings of their JSON representations.
 * getMimeType tests the entity against each model class in turn and returns the constant of the
 * first match, using isSearch to choose between the search and view types for collections. The
 * constants are public and non-final statics, so any code can reassign them and every later lookup
 * returns the new value.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Banner;
import com.quarivik.experiencelifemag.model.CardTemplate;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.Layout;
import com.quarivik.experiencelifemag.model.Publication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VersionedEntityMimeTypes {
	/**
	 * Each value pairs a media type with a version parameter; VIEW_ELEMENTS, PRODUCT_IDS and
	 * SEARCH_ELEMENTS are never returned by getMimeType.
	 */
	public static String PUBLICATION = "application/vnd.adobe.publication+json; version=1";

	public static String VIEW = "application/vnd.adobe.view+json; version=2";
	public static String VIEW_ELEMENTS = "application/vnd.adobe.viewelements+json; version=2";

	public static String LAYOUT = "application/vnd.adobe.layout+json; version=1";
	public static String ARTICLE = "application/vnd.adobe.article+json; version=2";

	public static String PRODUCT_IDS = "application/vnd.adobe.productids+json; version=1";
	public static String BANNER = "application/vnd.adobe.banner+json; version=1";
	
	public static String CARD_TEMPLATE = "application/vnd.adobe.cardtemplate+json; version=1";
	
	public static String SEARCH = "application/vnd.adobe.search+json; version=2";
	public static String SEARCH_ELEMENTS = "application/vnd.adobe.searchelements+json; version=2";
	
	
	@Inject
	public VersionedEntityMimeTypes() {
		
	}
	
	/**
	 * The order of the instanceof tests decides the result for an entity that is an instance of
	 * more than one listed class; a null entity or an unlisted type logs an error and returns
	 * null.
	 */
	public String getMimeType(Entity entity) {
		String mime = null;
		
		if (entity instanceof Publication) {
			mime = PUBLICATION;
		} else if (entity instanceof Collection) {
			if (((Collection<?>)entity).isSearch()) {
				mime = SEARCH;
			} else {
				mime = VIEW;
			}
		} else if (entity instanceof Layout) {
			mime = LAYOUT;
		} else if (entity instanceof Article) {
			mime = ARTICLE;
		} else if (entity instanceof Banner) {
			mime = BANNER;
		} else if (entity instanceof CardTemplate) {
			mime = CARD_TEMPLATE;
		} else {
			DpsLog.e(DpsLogCategory.MODEL, "Entity mimetype not found");
		}
		
		return mime;
	}
}
