/*
 * Renders a raster asset by decoding the file at the asset URI's path through the injected
 * BitmapFactory. The scheduler is only passed up to AbstractRenderer.
 */
package com.quarivik.experiencelifemag.content;

import com.quarivik.experiencelifemag.articlemodel.RasterAsset;
import com.quarivik.experiencelifemag.image.BitmapFactory;
import com.quarivik.experiencelifemag.image.RefCountedBitmap;
import com.quarivik.experiencelifemag.utils.concurrent.PrioritizedTaskScheduler;
import com.google.common.util.concurrent.ListenableFutureTask;

public class RasterAssetRenderer extends AbstractRenderer {

    private final RasterAsset _asset;
    private final BitmapFactory _bitmapFactory;

    public RasterAssetRenderer(RasterAsset asset, PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler, BitmapFactory bitmapFactory) {
        super(scheduler);

        _asset = asset;
        _bitmapFactory = bitmapFactory;
    }

    @Override
    public RefCountedBitmap render() {
        // Only the URI's path component is passed to the factory, so a scheme or query on the URI
        // is ignored. The decode runs on the calling thread.
        return _bitmapFactory.decodeFile(_asset.uri.getPath());
    }

    @Override
    public String toString() {
        // Used for identification in logs, for example "RasterAssetRenderer, uri:" followed by the
        // asset URI.
        return this.getClass().getSimpleName() + ", uri:" + _asset.uri;
    }
}
