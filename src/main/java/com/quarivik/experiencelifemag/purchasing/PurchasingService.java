package com.quarivik.experiencelifemag.purchasing;

import com.quarivik.experiencelifemag.stubs.billing.BillingStandIn;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * In-app purchasing, handed to the paywall.
 */
@Singleton
public class PurchasingService {

    @Inject
    public PurchasingService() {
    }

    /**
     * Asks the store to sell the product.
     *
     * @return whether the user now owns it.
     */
    public boolean purchase(String productId) {
        return BillingStandIn.purchase(productId);
    }
}
