package com.quarivik.experiencelifemag.collectionview.paywall;

import android.os.SystemClock;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.controller.CollectionScrollPositionManager;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.Signal;

import javax.inject.Inject;

/**
 * Measures how long the user dwells on a metered article, for metered paywall counting: when the
 * focus of its caller's scroll position manager leaves one, its preview is tracked with the time
 * it was shown.
 */
public class MeteringDwellManager {
    @Inject ArticleEvents _articleEvents;

    private final CollectionContext _collectionContext;
    private final CollectionScrollPositionManager _positionManager;
    private CollectionElement _shownElement;
    private long _shownSince;

    public MeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager positionManager) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _collectionContext = collectionContext;
        _positionManager = positionManager;
        positionManager.getFocusChangedSignal().add(new Signal.Handler<CollectionElement>() {
            @Override
            public void onDispatch(CollectionElement element) {
                long now = SystemClock.elapsedRealtime();
                // The article's current version: it may have been updated while it was shown.
                ContentElement<?> content = _shownElement == null ? null : _shownElement.getContentElement();
                if (content instanceof Article && ((Article) content).isMetered()) {
                    _articleEvents.trackPreview(content, (now - _shownSince) / 1000.0);
                }
                _shownElement = element;
                _shownSince = now;
            }
        });
    }
}
