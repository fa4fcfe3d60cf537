/*
 * Singleton that builds the renderer matching an asset's type and owns the schedulers they run on.
 * PDF renderers share one scheduler and raster renderers another, both created on the same
 * injected BackgroundExecutor. Each PDF renderer also receives the injected PdfManager,
 * ThreadUtils, BitmapFactory and FileUtils. releaseResources cancels queued work on both
 * schedulers, then queues a task on the PDF scheduler that releases the PdfLibrary's resources.
 */
package com.quarivik.experiencelifemag.content;

import android.graphics.Rect;

import com.quarivik.experiencelifemag.articlemodel.Asset;
import com.quarivik.experiencelifemag.articlemodel.PdfAsset;
import com.quarivik.experiencelifemag.articlemodel.RasterAsset;
import com.quarivik.experiencelifemag.image.BitmapFactory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.pdf.PdfLibrary;
import com.quarivik.experiencelifemag.pdf.PdfManager;
import com.quarivik.experiencelifemag.utils.FileUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.PrioritizedTaskScheduler;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A factory of {@code Renderer}.
 */
@Singleton
public class RendererFactory {

    private final BackgroundExecutor _executor;
    /**
     * Every PdfAssetRenderer from this factory shares this scheduler, so PDF work and the release
     * task in releaseResources go through the same queue.
     */
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _pdfScheduler;
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _rasterScheduler;
    @Inject PdfManager _pdfManager;
    @Inject BitmapFactory _bitmapFactory;
    @Inject ThreadUtils _threadUtils;
    @Inject FileUtils _fileUtils;

    @Inject
    public RendererFactory(BackgroundExecutor executor) {
        this._executor = executor;
        // Both schedulers are built in the constructor, before any field injection has happened.
        // The constructor uses only the executor.
        this._pdfScheduler = new PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>>(_executor, 1);
        this._rasterScheduler = new PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>>(_executor, 1);
    }

    /**
     * Returns a new instance of {@code AbstractRenderer} based on the given asset and its type.
     */
    public AbstractRenderer rendererForAsset(Article article, Asset asset) {

        AbstractRenderer renderer;
        if (asset instanceof PdfAsset) {
            // The generic path always builds a non-scalable PDF renderer with no sub-page region.
            // Use rendererForPdfAsset to set either of those.
            renderer = new PdfAssetRenderer(article, (PdfAsset) asset, _pdfScheduler, _pdfManager, false, null,
                                            _threadUtils, _bitmapFactory, _fileUtils);
            // Only PDF renderers get the asset's declared size; raster renderers are created
            // without it.
            renderer.setContentDeclaredSize(asset.size);
        } else if (asset instanceof RasterAsset) {
            renderer = new RasterAssetRenderer((RasterAsset) asset, _rasterScheduler, _bitmapFactory);
        } else {
            // Any other subtype is rejected. A null asset fails both instanceof checks and then
            // throws NullPointerException at getClass instead.
            throw new IllegalArgumentException("Invalid asset type: " + asset.getClass().getName());
        }
        return renderer;
    }

    /**
     * Returns a new pdf renderer for the given asset, scalability and sub-page region.
     */
    public AbstractRenderer rendererForPdfAsset(Article article, PdfAsset asset, boolean scalable, Rect subPageRegion) {
        AbstractRenderer renderer = new PdfAssetRenderer(article, asset, _pdfScheduler, _pdfManager, scalable, subPageRegion,
                                                         _threadUtils, _bitmapFactory, _fileUtils);
        renderer.setContentDeclaredSize(asset.size);
        return renderer;
    }

    public void releaseResources() {
        // Tasks still waiting on either scheduler are cancelled before the release task is queued,
        // so the release is not placed behind them.
        _pdfScheduler.cancelAll();
        _rasterScheduler.cancelAll();

        // The PdfLibrary is fetched from the manager at the time of the call. The release runs
        // later on the PDF scheduler with a null priority, rather than on the calling thread.
        ListenableFutureTask<Boolean> task = ListenableFutureTask.create(newPDFLibraryReleaseResourceCallable(_pdfManager.getPdfLibrary()));
        _pdfScheduler.schedule(task, null);
    }

    /**
     * Return a callable that will release the resources the PdfLibrary holds
     */
    private static Callable<Boolean> newPDFLibraryReleaseResourceCallable(final PdfLibrary pdfLib) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The Boolean result is always true once the release returns; any exception is
                // captured by the ListenableFutureTask instead of being thrown to
                // releaseResources.
                pdfLib.releaseResources();
                return true;
            }
        };
    }

}
