/*
 * Holds the ad flag and product ids that any article or collection carries, copied from a full
 * descriptor in update, and starts the offers refresh for that content. Collection.update calls
 * this update first, so these fields are set alongside a collection's own.
 */
package com.quarivik.experiencelifemag.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.RefreshOffersOperation;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * What a CollectionElement places in a collection: an article or a (sub)collection.
 */
public abstract class ContentElement<T extends EntityDescriptor> extends Entity<T>
{
	@DatabaseField
	private boolean _isAd;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String> _productIds = new ArrayList<>();

	public boolean isAd()
	{
		return _isAd;
	}

	/**
	 * The product ids that sell this content.
	 */
	public List<String> getProductIds()
	{
		// The stored list itself is returned, so a caller that changes it changes this entity's
		// field.
		return _productIds;
	}

	@Override
	protected void update(T desc)
	{
		_isAd = desc.isAd;
		// The descriptor's ids are copied into a new ArrayList, the type the serializable column
		// is declared with, rather than sharing the descriptor's list.
		_productIds = new ArrayList<>(desc.productIds);
	}

	/**
	 * Starts a refresh of the entitlement service's offers for this content.
	 */
	public Operation<OperationProgress> refreshEntitlements() throws Operation.DoubleStartException
	{
		// Each call builds and starts a new operation; unlike Collection.loadMoreElements, nothing
		// here returns one that is already running.
		RefreshOffersOperation op = MainApplication.getApplication().getApplicationGraph()
				.get(OperationFactory.class).createRefreshOffersOperation(this);
		op.start(MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class));
		return op;
	}
}
