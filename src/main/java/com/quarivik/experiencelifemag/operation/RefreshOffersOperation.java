/*
 * Runs an offer refresh for one content element on the operation framework: doWork passes the
 * element to the injected entitlement service and logs a performance entry before and after the
 * call.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.ContentElement;

import javax.inject.Inject;

public class RefreshOffersOperation extends Operation<OperationProgress> {

	/**
	 * Set by the inject adapter after construction, so it stays null until members injection has
	 * run, and doWork depends on it.
	 */
	@Inject EntitlementService _entitlementService;
			
	private final ContentElement<?> _element;
	
	public RefreshOffersOperation(ContentElement<?> element) {
		super(false);
		_element = element;
	}

	@Override
	protected void doWork() throws Throwable {
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Offers: %s", DpsLog.getName(_element));
		_entitlementService.refreshOffers(_element);
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Offers Done: %s", DpsLog.getName(_element));
	}
}
