package com.quarivik.experiencelifemag.webview;

import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.model.ContentElement;

/**
 * What a web view shows and where: the collection context it lives in, the content element it
 * shows and, for a web overlay, the overlay's id (null otherwise), which analytics reports.
 */
public class DpsWebViewContext {
    private final CollectionContext _collectionContext;
    private final ContentElement _contentElement;
    private final String _webOverlayId;

    public DpsWebViewContext(CollectionContext collectionContext, ContentElement contentElement, String webOverlayId) {
        _collectionContext = collectionContext;
        _contentElement = contentElement;
        _webOverlayId = webOverlayId;
    }

    public CollectionContext getCollectionContext() {
        return _collectionContext;
    }

    public ContentElement getContentElement() {
        return _contentElement;
    }

    public String getWebOverlayId() {
        return _webOverlayId;
    }
}
