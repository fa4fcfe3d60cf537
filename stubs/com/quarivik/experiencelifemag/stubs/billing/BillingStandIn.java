// Stand-in for the store's billing and entitlement service, which this build cannot reach.
// It ships unpaid: the user owns no products and every purchase is declined. The store offers
// each product a piece of content is sold by. Only test code calls grantEntitlement and
// revokeEntitlement.
package com.quarivik.experiencelifemag.stubs.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BillingStandIn {

    private static final Set<String> _ownedProductIds = new LinkedHashSet<String>();

    private BillingStandIn() {
    }

    /**
     * The product ids the user is entitled to.
     */
    public static synchronized List<String> getEntitlements() {
        return new ArrayList<String>(_ownedProductIds);
    }

    /**
     * The products on sale among the given ones that the user does not own yet.
     */
    public static synchronized List<String> getOffers(List<String> productIds) {
        List<String> offers = new ArrayList<String>(productIds);
        offers.removeAll(_ownedProductIds);
        return offers;
    }

    /**
     * A purchase never completes here: the user is not charged and owns nothing more.
     *
     * @return whether the user owns the product.
     */
    public static synchronized boolean purchase(String productId) {
        return _ownedProductIds.contains(productId);
    }

    /**
     * For tests: records the product as paid for.
     */
    public static synchronized void grantEntitlement(String productId) {
        _ownedProductIds.add(productId);
    }

    /**
     * For tests: undoes grantEntitlement.
     */
    public static synchronized void revokeEntitlement(String productId) {
        _ownedProductIds.remove(productId);
    }
}
