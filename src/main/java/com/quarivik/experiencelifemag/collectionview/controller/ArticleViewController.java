package com.quarivik.experiencelifemag.collectionview.controller;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.view.ArticleView;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import java.io.File;

/**
 * The view of an article element: its title and, once its files are on the device, its content.
 */
public class ArticleViewController extends AbstractEntityViewController {

    private final ArticleView _view;

    public ArticleViewController(CollectionContext collectionContext, CollectionElement element, Article article,
                                 int distanceFromFocusElement, int viewableElementIndex, boolean visibleToUser,
                                 boolean preventNewDownloads, ViewFactory viewFactory, BackgroundExecutor executor,
                                 ThreadUtils threadUtils, DeviceUtils deviceUtils, SignalFactory signalFactory,
                                 ArticleViewUtils articleViewUtils) {
        super(collectionContext, element);
        Activity activity = collectionContext.getActivity();
        _view = viewFactory.createArticleView(activity);

        TextView title = new TextView(activity);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setText(getDisplayName(article));
        _view.addView(title);

        File root = article.getRoot();
        if (root != null && root.isDirectory()) {
            AbstractArticleContentViewController content = collectionContext.getViewControllerFactory()
                    .createArticleContentViewController(collectionContext, element, distanceFromFocusElement, visibleToUser);
            _view.addView(content.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public View getView() {
        return _view;
    }
}
