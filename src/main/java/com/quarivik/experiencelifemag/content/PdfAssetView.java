/*
 * Shows a PDF page, or one sub-region of it, as an AssetView and makes the page's hyperlinks
 * tappable. On the first bitmap posted, the asset's link rectangles are clipped to the renderer's
 * sub-page region and shifted to its origin. Each later change of scaling factor recomputes a
 * screen-scale rectangle for every kept link. A confirmed single tap is converted to view-local
 * coordinates and tested against those scaled rectangles. External and internal links are passed
 * to the navigation controller, while remote links are only logged. When a preference flag is set,
 * each posted bitmap also has the link rectangles drawn on it in blue.
 */
package com.quarivik.experiencelifemag.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.adobe.mupdf.LinkInfo;
import com.adobe.mupdf.LinkInfoExternal;
import com.adobe.mupdf.LinkInfoInternal;
import com.adobe.mupdf.LinkInfoRemote;
import com.quarivik.experiencelifemag.articlemodel.PdfAsset;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.gesture.HasOnDoubleTapListener;
import com.quarivik.experiencelifemag.collectionview.gesture.HasOnGestureListener;
import com.quarivik.experiencelifemag.collectionview.gesture.OnGestureListener;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.image.RefCountedBitmap;
import com.quarivik.experiencelifemag.image.RefCountedPdfBitmap;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.PreferencesService;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * An AssetView for Pdf-based assets.
 */
public class PdfAssetView extends AssetView implements HasOnDoubleTapListener, HasOnGestureListener {

    private final PdfAsset _pdfAsset;
    /**
     * A copy of the renderer's sub-page region in page coordinates, used to clip link rectangles
     * and as the origin to shift them to.
     */
    private final RectF _subPageRegion;
    @Inject PreferencesService _preferencesService;
    /**
     * Guards the one-time hyperlink extraction in postBitmap.
     */
    private boolean _firstPostBitmap = true;
    /**
     * Stays null until the first bitmap is posted for an asset whose hyperLinks array is non-null;
     * holds clipped and shifted copies of the links, never the asset's own LinkInfo objects.
     */
    private ArrayList<LinkInfo> _hyperLinksInSubPageRegion = null;
    /**
     * Read once at construction, so a later change to the preference has no effect on an existing
     * view.
     */
    private final boolean _hyperlinkOutlinerEnabled;

    public PdfAssetView(CollectionContext context, PdfAsset asset, PdfAssetRenderer renderer, LoadPriority.ContentType contentType, float anchorScale, float scalingFactorAdjuster, SignalFactory signalFactory) {
        super(context, asset, renderer, contentType, anchorScale, scalingFactorAdjuster, signalFactory);
        _pdfAsset = asset;
        _subPageRegion = new RectF(renderer.getSubPageRegion());
        _hyperlinkOutlinerEnabled = _preferencesService.getBoolean("EnablePdfHyperlinkOutliner", false);
    }

    @Override
    public OnGestureListener getOnGestureListener() {
        return _gestureListener;
    }

    @Override
    public GestureDetector.OnDoubleTapListener getOnDoubleTapListener() {
        return _gestureListener;
    }

    @Override
    public void setScalingFactor(float anchorScalingFactor, float currentScalingFactor, Rect viewport, boolean onScaleEnd) {
        // The super call runs first so that _scalingFactor already holds the new value when the
        // link rectangles are rescaled.
        super.setScalingFactor(anchorScalingFactor, currentScalingFactor, viewport, onScaleEnd);
        updateHyperLinks();
    }

    /**
     * Assign the given pdf bitmap to the view.
     *
     * @param bitmap - the PdfBitmap to be assigned (cast as RefCountedBitmap).
     */
    @Override
    protected synchronized void postBitmap(RefCountedBitmap bitmap) {

        // Collect the hyperlinks in the sub-page region once, on the first bitmap.
        if (_firstPostBitmap) {
            // The flag is cleared before fetching, and the method is synchronized, so two posts
            // racing on first use still extract links only once.
            _firstPostBitmap = false;
            fetchAndUpdateHyperLinks();
        }

        RefCountedPdfBitmap pdfBitmap = (RefCountedPdfBitmap) bitmap;
        if (_hyperlinkOutlinerEnabled) {
            // The rectangles are drawn straight into the bitmap's pixels before it is handed to
            // the superclass.
            outlinePdfHyperlink(pdfBitmap);
        }

        super.postBitmap(pdfBitmap);
    }


    private final OnGestureListener.SimpleOnGestureListener _gestureListener = new OnGestureListener.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true for every down event, so the gesture is claimed even when the view has
            // no links.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            if (_hyperLinksInSubPageRegion == null || _hyperLinksInSubPageRegion.isEmpty()) {
                return false;
            }
            boolean ret = false;

            // translate to the pdf content coordinate system
            int[] contentLoc = new int[2];
            // Raw event coordinates are screen-relative, so subtracting the view's on-screen
            // position gives view-local points: raw (500, 300) with the view at (100, 50) becomes
            // (400, 250), which is then compared against each scaledRect.
            PdfAssetView.this.getLocationOnScreen(contentLoc);
            PointF event = new PointF();
            event.x = e.getRawX() - contentLoc[0];
            event.y = e.getRawY() - contentLoc[1];
            // There is no break, so when link rectangles overlap, every link containing the point
            // is handled. The method returns true only if at least one external or internal link
            // was hit.
            for (int i = 0; i < _hyperLinksInSubPageRegion.size(); i++) {
                LinkInfo link = _hyperLinksInSubPageRegion.get(i);
                if (link.scaledRect != null && link.scaledRect.contains(event.x, event.y)) {
                    if (link instanceof LinkInfoExternal) {
                        DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "ExternalHyperlink: %s is tapped.", ((LinkInfoExternal) link).url);
                        Uri uri = Uri.parse(((LinkInfoExternal) link).url);
                        PdfAssetView.this._context.getNavigationController().handleUri(null, uri, true);
                        ret = true;
                    } else if (link instanceof LinkInfoInternal) {
                        DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "InternalHyperlink: %d is tapped.", ((LinkInfoInternal) link).pageNumber);
                        String uriString = "navto://relative/current#" + Integer.toString(((LinkInfoInternal) link).pageNumber);
                        PdfAssetView.this._context.getNavigationController().handleNavToUri(Uri.parse(uriString));
                        ret = true;
                    } else if (link instanceof LinkInfoRemote) {
                        // remote hyperlinks are only logged, not followed
                        DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "RemoteHyperlink: %s %d is tapped.", ((LinkInfoRemote) link).fileSpec, ((LinkInfoRemote) link).pageNumber);
                    } else {
                        DpsLog.e(DpsLogCategory.PDF_HYPER_LINK, "Unknown Hyperlink is tapped: %s" + link.toString());
                    }
                }
            }
            return ret;
        }
    };

    /**
     * Extract and save the hyper links in the pdf asset.
     */
    private void fetchAndUpdateHyperLinks() {
        if (_pdfAsset == null || _pdfAsset.hyperLinks == null) {
            return;
        } else {
            // The list is rebuilt from scratch, so links whose rectangles fall outside the region
            // are simply not kept.
            _hyperLinksInSubPageRegion = new ArrayList<LinkInfo>();
            LinkInfo hyperLinksInPage[] = _pdfAsset.hyperLinks;
            for (int i = 0; i < hyperLinksInPage.length; i++) {
                LinkInfo link = hyperLinksInPage[i];
                RectF rectCopy = new RectF(link.rect);

                // RectF.intersect clips rectCopy to the region and returns false, leaving it
                // unchanged, when the two do not overlap.
                boolean inPageRegion = rectCopy.intersect(_subPageRegion);
                if (inPageRegion) {
                    // The clipped rectangle is moved to region-relative coordinates. With region
                    // (100,200,500,600) and link (80,250,150,300), the clip gives
                    // (100,250,150,300) and the offset gives (0,50,50,100).
                    rectCopy.offset(-_subPageRegion.left, -_subPageRegion.top);
                    LinkInfo newLink = copyLinkInfoWithNewRect(link, rectCopy);
                    _hyperLinksInSubPageRegion.add(newLink);
                }
            }
            updateHyperLinks();
        }
    }

    /**
     * Scaling hyperlinks. We do this whenever we scale the image.
     */
    private void updateHyperLinks() {

        if (_hyperLinksInSubPageRegion != null && !_hyperLinksInSubPageRegion.isEmpty()) {
            for (int i = 0; i < _hyperLinksInSubPageRegion.size(); i++) {
                LinkInfo link = _hyperLinksInSubPageRegion.get(i);

                // Each link's rect holds unscaled region coordinates and is never modified here,
                // so rescaling does not compound. A rect of (0,50,50,100) at factor 2 becomes a
                // scaledRect of (0,100,100,200).
                float left = link.rect.left * _scalingFactor;
                float top = link.rect.top * _scalingFactor;
                float right = link.rect.right * _scalingFactor;
                float bottom = link.rect.bottom * _scalingFactor;

                RectF newRect = new RectF(left, top, right, bottom);
                link.scaledRect = newRect;
            }
        }
    }

    /**
     * Highlight the PDF page hyper links in blue; for debugging purpose
     */
    private void outlinePdfHyperlink(RefCountedPdfBitmap pdfBitmap) {

        if (_hyperLinksInSubPageRegion == null || _hyperLinksInSubPageRegion.isEmpty() || pdfBitmap == null) return;

        Bitmap bitmap = pdfBitmap.getBitmap();
        // An Android Canvas can only wrap a mutable bitmap, so the rendered PDF bitmap must be
        // mutable for this drawing to succeed.
        Canvas c = new Canvas(bitmap);

        for (int i = 0; i < _hyperLinksInSubPageRegion.size(); i++) {
            LinkInfo link = _hyperLinksInSubPageRegion.get(i);
            // Links that have not yet been scaled have no drawable position and are skipped.
            if (link.scaledRect == null) continue;

            Paint paint = new Paint();
            // Opaque blue, drawn as a 2-pixel outline rather than a fill.
            paint.setColor(0xFF0000FF);
            paint.setStrokeWidth(2.0f);
            paint.setStyle(Paint.Style.STROKE);
            c.drawRect(link.scaledRect.left, link.scaledRect.top, link.scaledRect.right, link.scaledRect.bottom, paint);
        }
    }

    /**
     * Builds a link of the same subtype with the original target data but new bounds, leaving the
     * asset's own link untouched. For any other subtype it logs an error and returns null.
     */
    private LinkInfo copyLinkInfoWithNewRect(LinkInfo originalLinkInfo, RectF newRect) {
        LinkInfo newLink = null;

        if (originalLinkInfo instanceof LinkInfoExternal) {
            newLink = new LinkInfoExternal(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoExternal) originalLinkInfo).url);
        } else if (originalLinkInfo instanceof LinkInfoInternal) {
            newLink = new LinkInfoInternal(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoInternal) originalLinkInfo).pageNumber);
        } else if (originalLinkInfo instanceof LinkInfoRemote) {
            newLink = new LinkInfoRemote(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoRemote) originalLinkInfo).fileSpec, ((LinkInfoRemote) originalLinkInfo).pageNumber, ((LinkInfoRemote) originalLinkInfo).newWindow);
        } else {
            DpsLog.e(DpsLogCategory.PDF_HYPER_LINK, "Invalid LinkInfo");
        }

        return newLink;
    }
}
