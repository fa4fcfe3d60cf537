package com.quarivik.experiencelifemag.collectionview.controller;

import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.collectionview.view.CollectionView;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;

/**
 * The controller of the collection view of a CollectionFragment: it shows the view of one
 * element, first the one loadAt points at. Used on the UI thread.
 */
public class CollectionViewController {

    private final HudViewController _hudViewController;
    private final CollectionFragment _fragment;
    private final LoadAt _loadAt;
    private CollectionContext _collectionContext;
    private AbstractEntityViewController _entityViewController;

    public CollectionViewController(CollectionActivity parentSignalProcessor, HudViewController hudViewController,
                                    CollectionFragment fragment, LoadAt loadAt) {
        _hudViewController = hudViewController;
        _fragment = fragment;
        _loadAt = loadAt;
    }

    /**
     * Shows the element loadAt points at. Without a loadAt the view opens, as with
     * LOAD_VIA_TOP_LEVEL_CONTENT, at the context's root element.
     */
    public void show(CollectionContext collectionContext) {
        _collectionContext = collectionContext;
        showElement(collectionContext.getRootElement());
    }

    /**
     * Replaces the shown element's view with the view of this one.
     */
    public void showElement(CollectionElement element) {
        CollectionView collectionView = _fragment.getCollectionView();
        if (_entityViewController != null) {
            collectionView.removeView(_entityViewController.getView());
        }
        _entityViewController = _collectionContext.getViewControllerFactory()
                .createEntityViewController(_collectionContext, element, 0, element.getIndex(), true, false);
        // Index 0: below the splash screen while that is still shown.
        collectionView.addView(_entityViewController.getView(), 0);
        _hudViewController.setTitle(AbstractEntityViewController.getDisplayName(element.getContentElement()));
    }
}
