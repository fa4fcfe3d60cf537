/*
 * The Android framework creates this fragment and injects it in onAttach. onCreateView builds the
 * collection layout, puts a splash view into it and starts loadContent on the background executor.
 * There, each refresh blocks in turn: the publication, its top-level collection, then that
 * collection's layout. Only after all three does loadContent post showContent to the UI thread.
 * showContent builds the view controller and a CollectionContext rooted at the top-level element,
 * shows it, and then removes the splash. _collectionViewController is assigned only in
 * showContent, on the UI thread, and onDestroyView releases it when it is set.
 */
package com.quarivik.experiencelifemag.collectionview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.controller.CollectionViewController;
import com.quarivik.experiencelifemag.collectionview.controller.HudViewController;
import com.quarivik.experiencelifemag.collectionview.controller.LoadAt;
import com.quarivik.experiencelifemag.collectionview.controller.ViewControllerFactory;
import com.quarivik.experiencelifemag.collectionview.view.CollectionView;
import com.quarivik.experiencelifemag.collectionview.view.SplashScreenView;
import com.quarivik.experiencelifemag.content.RendererFactory;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.Layout;
import com.quarivik.experiencelifemag.model.Publication;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.operation.article.ApplicationDownloadManager;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * Shows the publication's top-level content. A splash screen covers the view while the
 * publication, its top-level collection and that collection's layout are refreshed; then the
 * focused element's view is shown. A failed refresh is logged and what is stored is shown.
 */
public class CollectionFragment extends Fragment {

    /**
     * Filled in by onAttach, so these are ready by the time onCreateView runs.
     */
    @Inject ViewFactory _viewFactory;
    @Inject ViewControllerFactory _viewControllerFactory;
    @Inject ThreadUtils _threadUtils;
    @Inject BackgroundExecutor _executor;
    @Inject ApplicationDownloadManager _applicationDownloadManager;
    @Inject RendererFactory _rendererFactory;

    private CollectionView _collectionView;
    private SplashScreenView _splashScreenView;
    private CollectionViewController _collectionViewController;

    /**
     * A public no-argument constructor lets the framework create the fragment again when it is
     * restored.
     */
    public CollectionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _collectionView = _viewFactory.createCollectionFragmentLayout(getActivity());
        _splashScreenView = _viewFactory.createSplashScreenView(getActivity(), _collectionView);
        // The splash stays a child of the collection view until showContent removes it; if loading
        // fails, it is never removed.
        _collectionView.addView(_splashScreenView);
        // The load runs again each time the view is created, so a recreated view refreshes the
        // content once more.
        loadContent();
        return _collectionView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is null when the view is destroyed before showContent has run, or when loading
        // failed.
        if (_collectionViewController != null) {
            _collectionViewController.release();
        }
        _rendererFactory.releaseResources();
    }

    public CollectionView getCollectionView() {
        return _collectionView;
    }

    public CollectionViewController getCollectionViewController() {
        return _collectionViewController;
    }

    private void loadContent() {
        // This work runs on the executor because each refreshAndWait blocks until its refresh
        // ends.
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final UnversionedReference<Publication> publicationRef = MainApplication.getPublication();
                    // The publication is refreshed first because its top-level content is read
                    // right after.
                    refreshAndWait(publicationRef.getCurrent());
                    CollectionElement topLevelElement = publicationRef.getCurrent().getTopLevelContent();
                    // With no top-level content there is nothing to show, and the splash stays.
                    if (topLevelElement == null) {
                        DpsLog.w(DpsLogCategory.MODEL, "The publication has no top-level content to show");
                        return;
                    }
                    refreshAndWait(topLevelElement.getContentElement());
                    // The refresh may have made a new version of the publication or collection.
                    final CollectionElement element = publicationRef.getCurrent().getTopLevelContent();
                    // The top-level element's content is cast to a Collection to read its layout.
                    Layout layout = ((Collection<?>) element.getContentElement()).getLayout();
                    // A collection without a layout skips the third refresh.
                    if (layout != null) {
                        refreshAndWait(layout);
                    }
                    // Views may only be changed on the UI thread, so showing the content is posted
                    // there.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showContent(publicationRef, element);
                        }
                    });
                }
                catch (RuntimeException e) {
                    // Refresh failures are already caught inside refreshAndWait, so this catches
                    // runtime errors from the reads around them; the view then stays under the
                    // splash.
                    DpsLog.e(DpsLogCategory.MODEL, e, "Cannot load the publication's content");
                }
            }
        });
    }

    /**
     * Refreshes the entity and waits for the refresh to end; a failure is logged only.
     */
    public static void refreshAndWait(Entity<?> entity) {
        try {
            // runToCompletion blocks the calling thread, so this must not be called on the UI
            // thread.
            entity.refresh().runToCompletion();
        }
        catch (Exception e) {
            // Any Exception, checked or not, is caught here, so one failed refresh never stops the
            // next step, which then uses what is stored.
            DpsLog.w(DpsLogCategory.MODEL, e, "Refresh of %s failed", DpsLog.getName(entity));
        }
    }

    private void showContent(UnversionedReference<Publication> publicationRef, CollectionElement topLevelElement) {
        // The fragment may have been detached while the background load ran; in that case
        // getActivity() would be null, so nothing is shown.
        if (!isAdded()) {
            return;
        }
        CollectionActivity activity = (CollectionActivity) getActivity();
        HudViewController hudViewController = activity.getHudViewController();
        // When the intent has no "load_at" extra, this is null.
        LoadAt loadAt = (LoadAt) activity.getIntent().getSerializableExtra("load_at");
        _collectionViewController = _viewControllerFactory.createCollectionViewController(activity, hudViewController,
                                                                                          this, loadAt);
        // The top-level element is passed both as the root and as the drawer root, and
        // executingOpenTo is false.
        CollectionContext collectionContext = _viewControllerFactory.createCollectionContext(
                activity, hudViewController, topLevelElement, publicationRef, topLevelElement, this,
                _applicationDownloadManager, false);
        _collectionViewController.show(collectionContext);
        // The splash comes off only after the controller has shown the content, so the view is
        // never left blank.
        _collectionView.removeView(_splashScreenView);
    }
}
