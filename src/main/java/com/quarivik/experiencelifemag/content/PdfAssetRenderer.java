/*
 * Turns one PDF page asset into a bitmap through the PdfManager's library. The owning view sets
 * the scaling factor. Each render reads that factor once, multiplies the declared page size and
 * the shown region by it, and asks the library for that region of a page of that size.
 * setContentDeclaredSize must be called first, since render, and getContentSize and
 * getSubPageRegion without a region, read the declared size.
 */
package com.quarivik.experiencelifemag.content;

import android.graphics.Rect;
import android.util.SizeF;

import com.quarivik.experiencelifemag.articlemodel.PdfAsset;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.image.BitmapFactory;
import com.quarivik.experiencelifemag.image.RefCountedBitmap;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.pdf.PdfManager;
import com.quarivik.experiencelifemag.utils.FileUtils;
import com.quarivik.experiencelifemag.utils.concurrent.PrioritizedTaskScheduler;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.io.IOException;

/**
 * Renders a PDF page, or a region of it, through the PdfLibrary. A non-scalable renderer always
 * renders at one pixel per PDF point; a scalable one at the last scaling factor set.
 */
public class PdfAssetRenderer extends AbstractRenderer {

    private final Article _article;
    private final PdfAsset _asset;
    private final PdfManager _pdfManager;
    private final boolean _scalable;
    private final Rect _subPageRegion;
    /**
     * Volatile because setScalingFactor writes it and render reads it; render runs on the
     * scheduler's thread when queued through scheduleRender.
     */
    private volatile float _scalingFactor = 1f;

    /**
     * @param subPageRegion the region of the page to show, in page coordinates; null for the whole
     *                      page.
     */
    public PdfAssetRenderer(Article article, PdfAsset asset,
                            PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler,
                            PdfManager pdfManager, boolean scalable, Rect subPageRegion, ThreadUtils threadUtils,
                            BitmapFactory bitmapFactory, FileUtils fileUtils) {
        super(scheduler);
        _article = article;
        _asset = asset;
        _pdfManager = pdfManager;
        _scalable = scalable;
        _subPageRegion = subPageRegion;
    }

    /**
     * The region shown, in page coordinates: the whole page when no region was given.
     */
    public Rect getSubPageRegion() {
        if (_subPageRegion != null) {
            return _subPageRegion;
        }
        // Rounds the declared size to whole points: 612.4 by 792 gives (0, 0, 612, 792).
        return new Rect(0, 0, Math.round(_contentDeclaredSize.getWidth()), Math.round(_contentDeclaredSize.getHeight()));
    }

    @Override
    public SizeF getContentSize() {
        // With a region, the view is sized to the region alone, so only that part is measured and
        // drawn.
        return _subPageRegion == null ? _contentDeclaredSize : new SizeF(_subPageRegion.width(), _subPageRegion.height());
    }

    @Override
    public void setScalingFactor(float scalingFactor) {
        // A non-scalable renderer ignores the call and stays at 1.
        if (_scalable) {
            _scalingFactor = scalingFactor;
        }
    }

    @Override
    public RefCountedBitmap render() {
        // Reads the factor once so the region and the page size use the same value even if it
        // changes mid-render.
        float scale = _scalingFactor;
        Rect region = getSubPageRegion();
        // Example: scale 2 and region (10, 20, 110, 220) give (20, 40, 220, 440), and a 612 by 792
        // page is asked for at 1224 by 1584.
        Rect scaledRegion = new Rect(Math.round(region.left * scale), Math.round(region.top * scale),
                                     Math.round(region.right * scale), Math.round(region.bottom * scale));
        try {
            return _pdfManager.getPdfLibrary().renderPage(_asset.uri.getPath(),
                                                          Math.round(_contentDeclaredSize.getWidth() * scale),
                                                          Math.round(_contentDeclaredSize.getHeight() * scale),
                                                          scaledRegion);
        }
        catch (IOException e) {
            // Returns null so the caller gets no bitmap; AssetView then keeps what it already
            // shows.
            DpsLog.e(DpsLogCategory.ARTICLE_DOWNLOAD, e, "Cannot render %s", this);
            return null;
        }
    }

    @Override
    public String toString() {
        // Names the renderer in the log messages of failed renders.
        return getClass().getSimpleName() + ", article:" + DpsLog.getName(_article) + ", uri:" + _asset.uri;
    }
}
