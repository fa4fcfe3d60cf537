package com.quarivik.experiencelifemag.entitlement;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.stubs.billing.BillingStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the product ids the user is entitled to, as the billing service reports them. The
 * changed signal dispatches the new list whenever it differs from the one held.
 */
@Singleton
public class EntitlementService {

    private final SignalFactory.SignalImpl<List<String>> _entitlementsChangedSignal;
    private List<String> _entitlements = new ArrayList<String>();
    private List<String> _offers = new ArrayList<String>();

    @Inject
    public EntitlementService(SignalFactory signalFactory) {
        _entitlementsChangedSignal = signalFactory.createSignal();
    }

    public Signal<List<String>> getEntitlementsChangedSignal() {
        return _entitlementsChangedSignal;
    }

    public synchronized List<String> getEntitlements() {
        return new ArrayList<String>(_entitlements);
    }

    /**
     * True when the element is sold by no product id or the user owns one of its product ids.
     */
    public boolean isEntitled(ContentElement<?> element) {
        return element.getProductIds().isEmpty() || !Collections.disjoint(element.getProductIds(), getEntitlements());
    }

    /**
     * The product ids the store offered for the element of the last refreshOffers.
     */
    public synchronized List<String> getOffers() {
        return new ArrayList<String>(_offers);
    }

    /**
     * Asks the billing service for the element's offers and again for what the user owns.
     */
    public void refreshOffers(ContentElement<?> element) {
        List<String> entitlements = BillingStandIn.getEntitlements();
        DpsLog.d(DpsLogCategory.MODEL, "Entitlements for %s: %s", DpsLog.getName(element), entitlements);
        synchronized (this) {
            _offers = BillingStandIn.getOffers(element.getProductIds());
            if (entitlements.equals(_entitlements)) {
                return;
            }
            _entitlements = entitlements;
        }
        _entitlementsChangedSignal.dispatch(new ArrayList<String>(entitlements));
    }
}
