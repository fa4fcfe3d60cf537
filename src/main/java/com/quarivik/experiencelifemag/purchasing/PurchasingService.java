package com.quarivik.experiencelifemag.purchasing;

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
}
