package com.quarivik.experiencelifemag.model.factory;

import com.j256.ormlite.stmt.Where;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Banner;
import com.quarivik.experiencelifemag.model.CardTemplate;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.Layout;
import com.quarivik.experiencelifemag.model.Publication;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.model.preflight.MasterAccount;
import com.quarivik.experiencelifemag.model.vo.CardTemplateDescriptor;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.utils.PreferencesService;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Maps descriptors to model objects, reusing stored ones.
 */
@Singleton
public class EntityFactory
{
	private final SettingsService _settingsService;
	private final PreferencesService _preferencesService;

	@Inject
	public EntityFactory(SettingsService settingsService, PreferencesService preferencesService)
	{
		_settingsService = settingsService;
		_preferencesService = preferencesService;
	}

	/**
	 * The app's publication: in a preview build the one picked in the projects drawer (null before
	 * a pick), else the publication setting.
	 */
	public String getPublicationId()
	{
		return _settingsService.isPreview() ? _preferencesService.getString("PreflightPublication")
				: _settingsService.getPublicationId();
	}

	/**
	 * The class stored for an entity type of the delivery service.
	 */
	private static Class<? extends Entity<?>> entityClass(String entityType)
	{
		switch (entityType)
		{
			case "publication":
				return Publication.class;
			case "collection":
				return FilteredCollection.class;
			case "article":
				return Article.class;
			case "layout":
				return Layout.class;
			case "cardTemplate":
				return CardTemplate.class;
			case "banner":
				return Banner.class;
			default:
				throw new IllegalArgumentException("Unknown entity type " + entityType);
		}
	}

	/**
	 * The reference to the app's publication (getPublicationId). On first use it is stored as a
	 * shell publication ("publication/<publication id>") that a refresh fills in.
	 */
	@SuppressWarnings("unchecked")
	public UnversionedReference<Publication> getOrCreatePublicationReference()
	{
		String publicationId = getPublicationId();
		try
		{
			synchronized (UnversionedReference.DATABASE_LOCK)
			{
				getOrCreateLinked(new EntityDescriptor("publication/" + publicationId));
				return UnversionedReference.getDao().queryForId(publicationId);
			}
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Could not read the publication " + publicationId, e);
		}
	}

	/**
	 * The stored preflight accounts; null when they cannot be read.
	 */
	public List<MasterAccount> getPreflightMasterAccounts()
	{
		try
		{
			synchronized (MasterAccount.DATABASE_LOCK)
			{
				return MasterAccount.getDao().queryForAll();
			}
		}
		catch (SQLException e)
		{
			DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Could not read the preflight accounts");
			return null;
		}
	}

	/**
	 * True when this version of the entity is stored (for a collection: with any content
	 * visibility).
	 */
	public boolean hasEntity(EntityDescriptor desc) throws SQLException
	{
		Where<? extends Entity<?>, String> where = Entity.getDao(entityClass(desc.entityType)).queryBuilder().where()
				.eq(Entity.ENTITY_ID, desc.entityId).and();
		if (desc.version == null)
		{
			where.isNull(Entity.VERSION);
		}
		else
		{
			where.eq(Entity.VERSION, desc.version);
		}
		return where.countOf() > 0;
	}

	/**
	 * True when this version of the collection is stored with the descriptor's content visibility.
	 */
	public boolean hasFilteredCollection(CollectionDescriptor desc) throws SQLException
	{
		return Entity.getDao(FilteredCollection.class).idExists(desc.getVersionId());
	}

	/**
	 * The stored entity of the descriptor's version, or a new (unstored) one built from it.
	 */
	public Entity getOrCreateEntity(EntityDescriptor desc) throws SQLException
	{
		Class<? extends Entity<?>> entityClass = entityClass(desc.entityType);
		Entity<?> entity = Entity.getDao(entityClass).queryForId(desc.getVersionId());
		if (entity == null)
		{
			try
			{
				entity = entityClass.getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
			entity.populate(desc);
		}
		return entity;
	}

	/**
	 * A layout's card template: a linked one is its latest stored version, or a stored shell.
	 */
	public CardTemplate getOrCreateCardTemplate(CardTemplateDescriptor desc) throws SQLException
	{
		return (CardTemplate) (desc.isShell ? getOrCreateLinked(desc) : getOrCreateEntity(desc));
	}

	/**
	 * The latest version of the entity a link (shell descriptor) names. When none is stored, a
	 * shell is stored together with its UnversionedReference.
	 */
	@SuppressWarnings("unchecked")
	public Entity<?> getOrCreateLinked(EntityDescriptor linkDesc) throws SQLException
	{
		synchronized (UnversionedReference.DATABASE_LOCK)
		{
			UnversionedReference<Entity> reference = UnversionedReference.getDao().queryForId(linkDesc.entityId);
			if (reference != null)
			{
				return reference.getCurrent();
			}
			Entity entity = getOrCreateEntity(linkDesc);
			entity.persist();
			reference = new UnversionedReference<>(linkDesc.entityId);
			reference.setLatest(entity);
			return entity;
		}
	}
}
