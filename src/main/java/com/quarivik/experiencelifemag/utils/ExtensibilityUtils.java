package com.quarivik.experiencelifemag.utils;

import com.quarivik.experiencelifemag.model.ContentElement;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decides which content may use the app's Cordova plugins and config.xml preferences.
 */
@Singleton
public class ExtensibilityUtils {

    @Inject
    public ExtensibilityUtils() {
    }

    /**
     * Ads are third-party content, so they get no access to native plugins.
     */
    public boolean isExtensibilityEnabled(ContentElement contentElement) {
        return contentElement != null && !contentElement.isAd();
    }
}
