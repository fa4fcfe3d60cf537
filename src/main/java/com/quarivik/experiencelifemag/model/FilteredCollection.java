/*
 * Adds to a collection version the content visibility it was fetched with and a stored pin state,
 * and hands out the operations that pin it. update copies the visibility hash and map from the
 * descriptor's visibility response and leaves both null when there is none. Each getOrCreate
 * method keeps one operation per pinning step and returns that same one until it has ended. All of
 * those operations except the paged-chunks one get this collection as owner through setOwner.
 */
package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.pinning.ClearPinFlagsOperation;
import com.quarivik.experiencelifemag.operation.pinning.PinCollectionPagedChunksOperation;
import com.quarivik.experiencelifemag.operation.pinning.SetPinInProgressOperation;
import com.quarivik.experiencelifemag.operation.pinning.SetPinnedOperation;
import com.quarivik.experiencelifemag.operation.pinning.SetPinnedWithErrorOperation;
import com.quarivik.experiencelifemag.utils.ModificationKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A collection version as one user may see it: its elements filtered by the content visibility
 * the delivery service gave (identified by the visibility hash). Every stored collection is one.
 * It can be pinned (kept offline); the pin state is stored.
 */
@DatabaseTable(tableName = "collection")
public class FilteredCollection extends Collection<CollectionDescriptor> implements Purgeable
{
	public enum PinState
	{
		NONE, PIN_IN_PROGRESS, PINNED, PINNED_WITH_ERROR
	}

	@DatabaseField
	private PinState _pinState = PinState.NONE;
	@DatabaseField
	private String _contentVisibilityHash;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private HashMap<String, Boolean> _contentVisibilityMap;

	private Operation<?> _setPinInProgressOperation;
	private Operation<?> _pinPagedChunksOperation;
	private Operation<?> _setPinnedOperation;
	private Operation<?> _setPinnedWithErrorOperation;
	private Operation<?> _clearPinFlagsOperation;

	@Override
	protected CollectionDescriptor createDescriptor(JSONObject json) throws JSONException
	{
		return new CollectionDescriptor(json);
	}

	@Override
	protected void update(CollectionDescriptor desc)
	{
		super.update(desc);
		// A descriptor without a visibility response sets both fields to null, so a version with
		// no response keeps no hash or map from an earlier update.
		_contentVisibilityHash = desc.contentVisibilityResponse == null ? null : desc.contentVisibilityResponse.hash;
		_contentVisibilityMap = desc.contentVisibilityResponse == null ? null : desc.contentVisibilityResponse.contentVisibilityMap;
	}

	/**
	 * Non-null for restricted content.
	 */
	public String getContentVisibilityHash()
	{
		return _contentVisibilityHash;
	}

	public HashMap<String, Boolean> getContentVisibilityMap()
	{
		return _contentVisibilityMap;
	}

	public boolean isPinStateSet(PinState state)
	{
		return _pinState == state;
	}

	/**
	 * Replaces the pin state. The operation must be this collection's current one.
	 */
	public void setPinState(ModificationKey key, Operation<?> op, PinState state)
	{
		// When the key does not validate, this throws IllegalStateException before the state is
		// touched, so the old pin state stays.
		checkKey(key, op);
		_pinState = state;
	}

	/**
	 * The getOrCreate methods are synchronized, so two callers cannot both find no live operation
	 * and each build one.
	 */
	public synchronized Operation<?> getOrCreateSetPinInProgressOperation()
	{
		if (!isReusable(_setPinInProgressOperation))
		{
			_setPinInProgressOperation = owned(new SetPinInProgressOperation(this));
		}
		return _setPinInProgressOperation;
	}

	public synchronized Operation<?> getOrCreatePinPagedChunksOperation()
	{
		if (!isReusable(_pinPagedChunksOperation))
		{
			// Unlike the other pin operations, this one is not given an owner here.
			_pinPagedChunksOperation = new PinCollectionPagedChunksOperation(this);
		}
		return _pinPagedChunksOperation;
	}

	public synchronized Operation<?> getOrCreateSetPinnedOperation()
	{
		if (!isReusable(_setPinnedOperation))
		{
			_setPinnedOperation = owned(new SetPinnedOperation(this));
		}
		return _setPinnedOperation;
	}

	public synchronized Operation<?> getOrCreateSetPinnedWithErrorOperation()
	{
		if (!isReusable(_setPinnedWithErrorOperation))
		{
			_setPinnedWithErrorOperation = owned(new SetPinnedWithErrorOperation(this));
		}
		return _setPinnedWithErrorOperation;
	}

	public synchronized Operation<?> getOrCreateClearPinFlagsOperation()
	{
		if (!isReusable(_clearPinFlagsOperation))
		{
			_clearPinFlagsOperation = owned(new ClearPinFlagsOperation(this));
		}
		return _clearPinFlagsOperation;
	}

	private Operation<?> owned(Operation<?> op)
	{
		op.setOwner(this);
		return op;
	}

	/**
	 * An operation that has not ended is handed out again.
	 */
	private static boolean isReusable(Operation<?> op)
	{
		// Null means none was created yet. An ended operation counts as not reusable, so the
		// caller replaces it with a new instance.
		return op != null && !op.getState().isEnded();
	}
}
