package com.quarivik.experiencelifemag.collectionview;

import com.quarivik.experiencelifemag.collectionview.controller.HudViewController;
import com.quarivik.experiencelifemag.collectionview.controller.NavigationController;
import com.quarivik.experiencelifemag.collectionview.controller.ViewControllerFactory;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.Publication;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.operation.article.ApplicationDownloadManager;

/**
 * What the controllers of one collection view share: the activity, the fragment, the root
 * element, navigation and the factory that made the context (to make more controllers with the
 * same services).
 */
public class CollectionContext {

    private final CollectionActivity _activity;
    private final CollectionElement _rootElement;
    private final CollectionElement _drawerRootElement;
    private final CollectionFragment _fragment;
    private final ViewControllerFactory _viewControllerFactory;
    private final NavigationController _navigationController;

    /**
     * @param publicationRef null when the root is not part of a Publication.
     */
    public CollectionContext(CollectionActivity parentSignalProcessor, HudViewController hudViewController,
                             CollectionElement rootElement, UnversionedReference<Publication> publicationRef,
                             CollectionElement drawerRootElement, CollectionFragment fragment,
                             ApplicationDownloadManager applicationDownloadManager,
                             ViewControllerFactory viewControllerFactory, boolean executingOpenTo) {
        _activity = parentSignalProcessor;
        _rootElement = rootElement;
        _drawerRootElement = drawerRootElement;
        _fragment = fragment;
        _viewControllerFactory = viewControllerFactory;
        _navigationController = new NavigationController(this);
    }

    public CollectionActivity getActivity() {
        return _activity;
    }

    public CollectionElement getRootElement() {
        return _rootElement;
    }

    /**
     * The collection of the drawer's root element (the top-level collection).
     */
    public Collection getDrawerCollection() {
        return (Collection) _drawerRootElement.getContentElement();
    }

    public CollectionFragment getFragment() {
        return _fragment;
    }

    public ViewControllerFactory getViewControllerFactory() {
        return _viewControllerFactory;
    }

    public NavigationController getNavigationController() {
        return _navigationController;
    }
}
