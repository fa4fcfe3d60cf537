package com.quarivik.experiencelifemag.webview;

import com.quarivik.experiencelifemag.collectionview.CollectionActivity;

import org.apache.cordova.CordovaInterfaceImpl;

/**
 * Cordova's host interface for the collection activity that shows the web view.
 */
public class DpsCordovaInterfaceImpl extends CordovaInterfaceImpl {

    public DpsCordovaInterfaceImpl(CollectionActivity activity) {
        super(activity);
    }
}
