package com.quarivik.experiencelifemag.collectionview.controller;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.analytics.BannerEvents;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.collectionview.view.EntityView;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.purge.PurgeManager;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

/**
 * The browse page of a collection element: one row per element of the collection's leading
 * chunk, showing the element's title (or name).
 */
public class BrowseViewController extends AbstractEntityViewController {

    private final EntityView _view;

    public BrowseViewController(CollectionContext collectionContext, CollectionElement element,
                                int distanceFromFocusElement, int viewableElementIndex, boolean preventNewDownloads,
                                ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
                                DeviceUtils deviceUtils, ViewFactory viewFactory, NetworkUtils networkUtils,
                                CollectionEvents collectionEvents, ArticleEvents articleEvents,
                                BannerEvents bannerEvents, SignalFactory signalFactory,
                                OperationFactory operationFactory, PurgeManager purgeManager,
                                AuthenticationModel authenticationModel, SearchEvents searchEvents,
                                PinManager pinManager) {
        super(collectionContext, element);
        Activity activity = collectionContext.getActivity();
        _view = viewFactory.createBrowseView(activity);

        Collection<?> collection = (Collection<?>) element.getContentElement();
        ISignalingPagedChunk chunk = collection.getLeadingChunk();
        if (chunk != null) {
            int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                                                               activity.getResources().getDisplayMetrics()));
            for (CollectionElement child : chunk.getElements()) {
                TextView row = new TextView(activity);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                row.setPadding(padding, padding, padding, padding);
                row.setText(getDisplayName(child.getContentElement()));
                _view.addView(row);
            }
        }
    }

    @Override
    public View getView() {
        return _view;
    }
}
