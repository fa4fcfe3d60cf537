/*
 * Builds the view of an article element: a title shown at once, then, after a background update,
 * the article's content with any videos. The constructor adds the title. It then runs update on
 * the executor and posts showContent to the UI thread, so showContent always follows update.
 * _content stays null until showContent finds the article's files on the device, so showPage and
 * release do nothing before then. The title stays at index 0 and the content sits last, with video
 * views placed between them.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.view.ArticleView;
import com.quarivik.experiencelifemag.content.overlays.VideoOverlayView;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.FileListDownloadOperation;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import java.io.File;

/**
 * The view of an article element: its title and, once the article is up to date and its files are
 * on the device, its content.
 */
public class ArticleViewController extends AbstractEntityViewController {

    private final ArticleView _view;
    private final ViewFactory _viewFactory;
    /**
     * Null until showContent builds it; set on the UI thread only.
     */
    private AbstractArticleContentViewController _content;

    /**
     * Returns with only the title shown; the content comes later, or never when the article's
     * files never reach the device.
     */
    public ArticleViewController(CollectionContext collectionContext, CollectionElement element, final Article article,
                                 int distanceFromFocusElement, int viewableElementIndex, boolean visibleToUser,
                                 boolean preventNewDownloads, ViewFactory viewFactory, BackgroundExecutor executor,
                                 final ThreadUtils threadUtils, DeviceUtils deviceUtils, SignalFactory signalFactory,
                                 ArticleViewUtils articleViewUtils) {
        super(collectionContext, element, distanceFromFocusElement);
        Activity activity = collectionContext.getActivity();
        _view = viewFactory.createArticleView(activity);
        _viewFactory = viewFactory;

        TextView title = new TextView(activity);
        // Sized in scaled pixels, so the title follows the user's font size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setText(getDisplayName(article));
        _view.addView(title);

        // Update runs off the UI thread, while showContent adds views and so is posted back to the
        // UI thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                update(article);
                threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs even when update failed, so whatever is already stored is shown.
                        showContent();
                    }
                });
            }
        });
    }

    /**
     * Runs the article's update list, then downloads the files of its (maybe new) current version
     * when they are not on the device. A failure is logged; what is stored is shown.
     */
    private void update(Article article) {
        OperationFactory operationFactory = MainApplication.getApplication().getApplicationGraph().get(OperationFactory.class);
        try {
            // The update list may give the element a newer version, so the element's content is
            // read again below instead of using the article argument.
            operationFactory.createArticleUpdateOperationList(article, _element.getCollection()).runToCompletion();
            Article current = (Article) _element.getContentElement();
            // A download happens only when a manifest is known and its root directory is missing;
            // an existing root counts as downloaded.
            if (current.getManifest() != null && !current.getRoot().isDirectory()) {
                operationFactory.createArticleDownloadOperation(current).runToCompletion();
            }
        }
        catch (Exception e) {
            // An exception from either step ends up here; the posted showContent still runs
            // afterwards.
            DpsLog.w(DpsLogCategory.ARTICLE_UPDATE, e, "Cannot update %s", DpsLog.getName(article));
        }
    }

    /**
     * Shows the content below the title, with each video file of the manifest, 16:9 at the
     * screen's width, between the two.
     */
    private void showContent() {
        // The update may have brought what the HUD offers for the article.
        _collectionContext.getActivity().supportInvalidateOptionsMenu();
        Article article = (Article) _element.getContentElement();
        // The files are not on the device, so only the title stays.
        if (!article.getRoot().isDirectory()) {
            return;
        }
        // The last argument is true only for the focused element, at distance 0.
        _content = _collectionContext.getViewControllerFactory().createArticleContentViewController(
                _collectionContext, _element, _distanceFromFocus, _distanceFromFocus == 0);
        // A height of 0 with weight 1 lets the content take whatever height the title and videos
        // leave.
        _view.addView(_content.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Activity activity = _collectionContext.getActivity();
        for (String href : article.getManifest().resources.keySet()) {
            String path = FileListDownloadOperation.localPath(href);
            // The path is lower-cased, so "clip.MP4" matches too. matches needs the whole path to
            // end in one of the three extensions, so "media/clip.mp4" matches and "clip.mp4.txt"
            // does not.
            if (path.toLowerCase().matches(".*\\.(mp4|3gp|webm)")) {
                // Each video goes in at index 1, right below the title, which pushes earlier
                // videos and the content down. Its height is the display width times 9/16 in
                // integer pixels: a width of 1080 gives 9720 / 16 = 607.
                _view.addView(new VideoOverlayView(activity, _viewFactory, new File(article.getRoot(), path).getPath()), 1,
                              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                            activity.getResources().getDisplayMetrics().widthPixels * 9 / 16));
            }
        }
    }

    /**
     * Shows the page with the given zero-based index, once the content is there.
     */
    public void showPage(int index) {
        // Before showContent has built the content, the call is dropped rather than queued.
        if (_content != null) {
            _content.showPage(index);
        }
    }

    @Override
    public void release() {
        if (_content != null) {
            _content.release();
        }
    }

    @Override
    public View getView() {
        return _view;
    }
}
