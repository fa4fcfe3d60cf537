// Stand-in for the store's billing and entitlement service, which this build cannot reach.
// It ships unpaid: the user owns no products. Only test code calls grantEntitlement.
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
     * For tests: records the product as paid for.
     */
    public static synchronized void grantEntitlement(String productId) {
        _ownedProductIds.add(productId);
    }
}
