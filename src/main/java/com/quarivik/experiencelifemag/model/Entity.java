package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.OperationOwner;
import com.quarivik.experiencelifemag.operation.OperationOwnerDelegate;
import com.quarivik.experiencelifemag.operation.refresh.EntityRefreshOperation;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;
import com.quarivik.experiencelifemag.utils.ModificationKey;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * One version of an entity of the delivery service. All versions share the entity id; the id
 * names one version. An entity built from a link only is a shell until a refresh fills it in.
 *
 * The entity owns the operations that change it: a state-changing operation registered with it
 * (Operation.setOwner) may change it while it is the current one.
 *
 * @param <T> the descriptor type the entity is built from
 */
public abstract class Entity<T extends EntityDescriptor> implements OperationOwner
{
	public static final String ID = "id";
	public static final String ENTITY_ID = "entityId";
	public static final String VERSION = "version";

	@DatabaseField(columnName = ID, id = true)
	private String _id;
	@DatabaseField(columnName = ENTITY_ID, index = true)
	private String _entityId;
	@DatabaseField(columnName = VERSION)
	private String _version;
	@DatabaseField
	private String _name;
	@DatabaseField
	private String _title;
	@DatabaseField
	private String _selfHref;
	@DatabaseField
	private String _latestVersionHref;
	@DatabaseField
	private boolean _isShell;

	private final OperationOwnerDelegate _operationOwnerDelegate = new OperationOwnerDelegate(null);

	/**
	 * The DAO of one entity class.
	 */
	public static <E extends Entity<?>> Dao<E, String> getDao(Class<E> entityClass) throws SQLException
	{
		return PersistenceManager.daoFor(entityClass);
	}

	public String getId()
	{
		return _id;
	}

	public String getEntityId()
	{
		return _entityId;
	}

	public String getName()
	{
		return _name;
	}

	public String getTitle()
	{
		return _title;
	}

	public String getSelfHref()
	{
		return _selfHref;
	}

	public String getLatestVersionHref()
	{
		return _latestVersionHref;
	}

	public boolean isShell()
	{
		return _isShell;
	}

	/**
	 * Parses a descriptor of this entity's type from the delivery service's JSON.
	 */
	public T jsonToDescriptor(InputStream in) throws IOException, JSONException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, count);
		}
		return createDescriptor(new JSONObject(out.toString("UTF-8")));
	}

	protected abstract T createDescriptor(JSONObject json) throws JSONException;

	/**
	 * True when the descriptor describes this very version.
	 */
	public boolean isSame(EntityDescriptor desc)
	{
		return _id.equals(desc.getVersionId());
	}

	/**
	 * Applies a descriptor of this version. The operation must be this entity's current
	 * state-changing operation and present its key.
	 */
	public void updateWith(ModificationKey key, Operation<?> op, EntityDescriptor desc, boolean persist) throws SQLException
	{
		checkKey(key, op);
		populate(desc);
		if (persist)
		{
			persist();
		}
	}

	/**
	 * Sets this object from a descriptor; a shell descriptor sets the naming fields only.
	 */
	@SuppressWarnings("unchecked")
	public void populate(EntityDescriptor desc)
	{
		_id = desc.getVersionId();
		_entityId = desc.entityId;
		_version = desc.version;
		_name = desc.entityName;
		_selfHref = desc.getSelfHref();
		_isShell = desc.isShell;
		if (!desc.isShell)
		{
			_title = desc.title;
			_latestVersionHref = desc.getLinkHref("latestVersion");
			update((T) desc);
		}
	}

	/**
	 * Sets the fields of a subclass from a full descriptor.
	 */
	protected void update(T desc)
	{
	}

	/**
	 * Sets the title a link gives a shell before the entity itself is fetched.
	 */
	public void setShellTitle(String title)
	{
		if (_isShell)
		{
			_title = title;
		}
	}

	protected void checkKey(ModificationKey key, Operation<?> op)
	{
		if (!validateKey(key))
		{
			throw new IllegalStateException(op + " is not the current operation of " + this);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void persist() throws SQLException
	{
		Dao dao = PersistenceManager.daoFor(getClass());
		dao.createOrUpdate(this);
	}

	/**
	 * Starts a refresh from the delivery service on the background executor.
	 */
	public EntityRefreshOperation refresh() throws Operation.DoubleStartException
	{
		EntityRefreshOperation op = MainApplication.getApplication().getApplicationGraph()
				.get(OperationFactory.class).createRefreshOperation(this);
		op.start(MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class));
		return op;
	}

	@Override
	public Operation<?> getCurrentStateChangingOperation()
	{
		return _operationOwnerDelegate.getCurrentStateChangingOperation();
	}

	@Override
	public void registerOperation(Operation<?> opToAdd)
	{
		_operationOwnerDelegate.registerOperation(opToAdd);
	}

	@Override
	public void operationComplete(Operation<?> completedOp)
	{
		_operationOwnerDelegate.operationComplete(completedOp);
	}

	@Override
	public boolean validateKey(ModificationKey key)
	{
		return _operationOwnerDelegate.validateKey(key);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + _id;
	}
}
