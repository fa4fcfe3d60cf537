package com.quarivik.experiencelifemag.collectionview.controller;

import android.view.MotionEvent;

import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.collectionview.gesture.OnGestureListener;
import com.quarivik.experiencelifemag.collectionview.paywall.PaywallDialogFragment;
import com.quarivik.experiencelifemag.collectionview.view.CollectionView;
import com.quarivik.experiencelifemag.collectionview.controller.CollectionScrollPositionManager.ScrollPositionManagerMode;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Banner;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller of the collection view of a CollectionFragment: it shows the view of the focused
 * element, first the one loadAt points at. A horizontal fling moves the focus to the next or
 * previous element of the focused element's collection. The controllers of the elements up to
 * two away from the focus (near and far) are kept, each knowing its distance. Used on the UI
 * thread.
 */
public class CollectionViewController {

    private static final int WINDOW = 2;

    private final HudViewController _hudViewController;
    private final CollectionFragment _fragment;
    private final LoadAt _loadAt;
    private CollectionScrollPositionManager _positionManager;
    private CollectionContext _collectionContext;
    /** The elements the focus moves through, and the focused one's index. */
    private List<CollectionElement> _elements = Collections.emptyList();
    private int _focus;
    private Map<CollectionElement, AbstractEntityViewController> _controllers =
            new HashMap<CollectionElement, AbstractEntityViewController>();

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
        CollectionElement root = collectionContext.getRootElement();
        _positionManager = collectionContext.getViewControllerFactory().createCollectionScrollPositionManager(
                root, (Collection) root.getContentElement(), ScrollPositionManagerMode.HORIZONTAL, false);
        collectionContext.getViewControllerFactory().createMeteringDwellManager(collectionContext, _positionManager);
        _fragment.getCollectionView().setOnSwipeListener(new OnGestureListener.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return Math.abs(velocityX) > Math.abs(velocityY) && moveFocus(velocityX < 0 ? 1 : -1);
            }
        });
        showElement(root);
    }

    /**
     * Focuses the element, among the viewable articles and collections of its collection.
     */
    public void showElement(CollectionElement element) {
        Collection<?> collection = element.getCollection();
        ISignalingPagedChunk chunk = collection == null ? null : collection.getLeadingChunk();
        List<CollectionElement> elements = new ArrayList<CollectionElement>();
        for (int i = 0; chunk != null && i < chunk.currentViewableSize(); i++) {
            if (!(chunk.getViewableElement(i).getContentElement() instanceof Banner)) {
                elements.add(chunk.getViewableElement(i));
            }
        }
        if (!elements.contains(element)) {
            // An element of no list, such as a search's results page, is never taken for another.
            releaseControllers();
            _controllers.clear();
            elements = Collections.singletonList(element);
        }
        _elements = elements;
        focus(_elements.indexOf(element));
    }

    /**
     * Moves the focus by the given number of elements.
     *
     * @return false when that is past either end.
     */
    public boolean moveFocus(int delta) {
        int index = _focus + delta;
        if (index < 0 || index >= _elements.size()) {
            return false;
        }
        focus(index);
        CollectionElement element = _elements.get(index);
        ViewControllerFactory factory = _collectionContext.getViewControllerFactory();
        if (element.getContentElement() instanceof Article) {
            factory._articleEvents.trackScroll(element);
        }
        else {
            factory._collectionEvents.trackScroll(element);
        }
        return true;
    }

    /**
     * The controller of the element at that distance from the focus, or null when none is kept.
     */
    public AbstractEntityViewController getController(int distanceFromFocus) {
        int index = _focus + distanceFromFocus;
        return index < 0 || index >= _elements.size() ? null : _controllers.get(_elements.get(index));
    }

    /**
     * Shows the page with the given zero-based index of the focused article.
     */
    public void showPage(int index) {
        if (getController(0) instanceof ArticleViewController) {
            ((ArticleViewController) getController(0)).showPage(index);
        }
    }

    /**
     * Called when the collection view goes: releases the controllers and ends the focus.
     */
    public void release() {
        releaseControllers();
        _positionManager.setFocusedElement(null);
    }

    /**
     * Releases the controllers held and takes their views away.
     */
    private void releaseControllers() {
        for (AbstractEntityViewController controller : _controllers.values()) {
            _fragment.getCollectionView().removeView(controller.getView());
            controller.release();
        }
    }

    private void focus(int index) {
        // The user leaves the content shown so far.
        PaywallDialogFragment.dismissDialog(_collectionContext.getActivity());
        _focus = index;
        CollectionView collectionView = _fragment.getCollectionView();
        Map<CollectionElement, AbstractEntityViewController> controllers =
                new HashMap<CollectionElement, AbstractEntityViewController>();
        for (int i = Math.max(0, index - WINDOW); i <= Math.min(_elements.size() - 1, index + WINDOW); i++) {
            CollectionElement element = _elements.get(i);
            AbstractEntityViewController controller = _controllers.remove(element);
            if (controller == null) {
                controller = _collectionContext.getViewControllerFactory()
                        .createEntityViewController(_collectionContext, element, i - index, i, i == index, false);
            }
            else {
                controller.setDistanceFromFocus(i - index);
            }
            controllers.put(element, controller);
            if (i != index) {
                collectionView.removeView(controller.getView());
            }
        }
        releaseControllers();
        _controllers = controllers;
        AbstractEntityViewController focused = getController(0);
        if (focused.getView().getParent() == null) {
            // Index 0: below the splash screen while that is still shown.
            collectionView.addView(focused.getView(), 0);
        }
        CollectionElement element = _elements.get(index);
        _hudViewController.setFocusedElement(element);
        _positionManager.setFocusedElement(element);
        ViewControllerFactory factory = _collectionContext.getViewControllerFactory();
        if (element.getContentElement() instanceof Article) {
            factory._articleEvents.trackView(element);
        }
        else {
            factory._collectionEvents.trackOpen(element, _collectionContext);
            factory._collectionEvents.trackView(element, _collectionContext);
        }
    }
}
