package com.quarivik.experiencelifemag.collectionview.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;

import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;
import com.quarivik.experiencelifemag.utils.UriUtils;
import com.quarivik.experiencelifemag.webview.InAppBrowserFragment;

/**
 * Follows links from content: navto:// and goto:// links name an element of the top-level
 * collection (navto://relative/current#N shows page N, zero-based, of the current article); web
 * links open in the in-app browser, other links in the app that handles them.
 */
public class NavigationController {

    private final CollectionContext _context;

    public NavigationController(CollectionContext context) {
        _context = context;
    }

    /**
     * Called on the UI thread.
     */
    public void handleNavToUri(Uri uri) {
        showElementNamed(uri);
    }

    /**
     * Called on the UI thread.
     */
    public void handleGoToUri(Uri uri) {
        showElementNamed(uri);
    }

    /**
     * Opens a web link in the in-app browser (over the collection, until Back) and a file link in
     * the app that handles it. Only links the user followed are opened. Callable from any thread.
     */
    public void handleUri(final ContentElement<?> source, final Uri uri, boolean userInitiated) {
        if (!userInitiated) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "Not opening %s from %s: not user initiated", uri, DpsLog.getName(source));
            return;
        }
        if (UriUtils.isHttpUri(uri)) {
            _context.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InAppBrowserFragment browser = MainApplication.getApplication().getApplicationGraph()
                            .get(InAppBrowserFragment.class);
                    Bundle arguments = new Bundle();
                    arguments.putString(InAppBrowserFragment.ARG_URL, uri.toString());
                    browser.setArguments(arguments);
                    browser.setContentElement(source);
                    _context.getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.collection_container, browser).addToBackStack(null).commit();
                }
            });
            return;
        }
        try {
            _context.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (ActivityNotFoundException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "No activity for %s", uri);
        }
    }

    private void showElementNamed(Uri uri) {
        String name = uri.getHost();
        if ("relative".equals(name)) {
            try {
                _context.getFragment().getCollectionViewController().showPage(Integer.parseInt(uri.getFragment()));
            }
            catch (NumberFormatException e) {
                DpsLog.d(DpsLogCategory.WEBVIEW, "Staying on the current page for %s", uri);
            }
            return;
        }
        ISignalingPagedChunk chunk = _context.getDrawerCollection().getLeadingChunk();
        if (chunk != null) {
            for (CollectionElement element : chunk.getElements()) {
                if (element.getContentElement().getName().equals(name)) {
                    _context.getFragment().getCollectionViewController().showElement(element);
                    return;
                }
            }
        }
        DpsLog.w(DpsLogCategory.WEBVIEW, "No element to navigate to for %s", uri);
    }
}
