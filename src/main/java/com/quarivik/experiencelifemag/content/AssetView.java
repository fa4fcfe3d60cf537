package com.quarivik.experiencelifemag.content;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SizeF;
import android.view.View;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.articlemodel.Asset;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.controller.WindowLocation;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.image.RefCountedBitmap;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.CancellationException;

import javax.inject.Inject;

/**
 * Shows the bitmap of one asset, rendered in the background by its renderer, at the asset's size
 * times the current scaling factor.
 */
public class AssetView extends View {

    @Inject ThreadUtils _threadUtils;

    protected final CollectionContext _context;
    protected float _scalingFactor;
    private final Asset _asset;
    private final AbstractRenderer _renderer;
    private final LoadPriority.ContentType _contentType;
    private final float _scalingFactorAdjuster;
    private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect _drawRect = new Rect();
    private RefCountedBitmap _bitmap;

    /**
     * Injects the view (its runtime class) through the application graph before anything else,
     * so subclasses can use their injected fields right after super().
     */
    public AssetView(CollectionContext context, Asset asset, AbstractRenderer renderer,
                     LoadPriority.ContentType contentType, float anchorScale, float scalingFactorAdjuster,
                     SignalFactory signalFactory) {
        super(context.getActivity());
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _context = context;
        _asset = asset;
        _renderer = renderer;
        _contentType = contentType;
        _scalingFactorAdjuster = scalingFactorAdjuster;
        _scalingFactor = anchorScale * scalingFactorAdjuster;
        _renderer.setScalingFactor(_scalingFactor);
    }

    /**
     * Resizes the view to the current scaling factor; at the end of a scale gesture the bitmap is
     * rendered again at the new scale.
     */
    public void setScalingFactor(float anchorScalingFactor, float currentScalingFactor, Rect viewport, boolean onScaleEnd) {
        _scalingFactor = currentScalingFactor * _scalingFactorAdjuster;
        requestLayout();
        if (onScaleEnd) {
            _renderer.setScalingFactor(_scalingFactor);
            load(WindowLocation.IN_VIEW);
        }
    }

    /**
     * Queues a render with the priority of the given window location; the result is posted.
     */
    public void load(WindowLocation location) {
        final ListenableFutureTask<RefCountedBitmap> task = _renderer.scheduleRender(new LoadPriority(location, _contentType));
        task.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    RefCountedBitmap bitmap = task.get();
                    if (bitmap != null) {
                        postBitmap(bitmap);
                    }
                }
                catch (CancellationException e) {
                    // a newer render or a release replaced it
                }
                catch (Exception e) {
                    DpsLog.e(DpsLogCategory.ARTICLE_DOWNLOAD, e, "Render failed: %s", _renderer);
                }
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Shows the bitmap (on the UI thread) and releases the one shown before.
     */
    protected void postBitmap(final RefCountedBitmap bitmap) {
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RefCountedBitmap old = _bitmap;
                _bitmap = bitmap;
                if (old != null) {
                    old.release();
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SizeF size = _renderer.getContentSize() != null ? _renderer.getContentSize() : _asset.size;
        setMeasuredDimension(Math.round(size.getWidth() * _scalingFactor), Math.round(size.getHeight() * _scalingFactor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (_bitmap != null) {
            _drawRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(_bitmap.getBitmap(), null, _drawRect, _paint);
        }
    }
}
