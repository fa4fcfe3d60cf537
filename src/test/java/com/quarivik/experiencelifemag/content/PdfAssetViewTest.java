/*
 * Robolectric tests of how PdfAssetView maps a PDF page's links to taps. view() builds the view
 * around a 600×800 asset whose renderer has the sub-page region 100,200 to 500,600, starts it at
 * scaling factor 2, and sends every followed link into _followed through a NavigationController
 * stub. tap() feeds a confirmed single tap at view coordinates, and the tests read _followed to
 * see which links fired.
 */
package com.quarivik.experiencelifemag.content;

import android.graphics.Rect;
import android.net.Uri;
import android.util.SizeF;
import android.view.MotionEvent;

import com.adobe.mupdf.LinkInfo;
import com.adobe.mupdf.LinkInfoExternal;
import com.adobe.mupdf.LinkInfoInternal;
import com.quarivik.experiencelifemag.articlemodel.PdfAsset;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.controller.NavigationController;
import com.quarivik.experiencelifemag.image.RefCountedPdfBitmap;
import com.quarivik.experiencelifemag.model.ContentElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The page's links: kept in the view's sub-page region (100,200 to 500,600), made relative to it
 * and scaled with the zoom; a tap follows the links it falls in.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfAssetViewTest
{
    /**
     * Collects each URI the navigation stub receives, in order. A handleUri call that is not
     * user-initiated gets a marker appended.
     */
    private final List<String> _followed = new ArrayList<String>();
    private NavigationController _navigation;

    private PdfAssetView view(LinkInfo... links)
    {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).get();
        // The anonymous context returns the _navigation field when it is asked, so assigning that
        // field on the next statement is early enough.
        CollectionContext context = new CollectionContext(activity, null, null, null, null, null, null, null, false)
        {
            @Override
            public NavigationController getNavigationController()
            {
                return _navigation;
            }
        };
        _navigation = new NavigationController(context)
        {
            @Override
            public void handleNavToUri(Uri uri)
            {
                _followed.add(uri.toString());
            }

            @Override
            public void handleUri(ContentElement<?> source, Uri uri, boolean userInitiated)
            {
                _followed.add(uri + (userInitiated ? "" : " (not by the user)"));
            }
        };
        PdfAsset asset = new PdfAsset(Uri.parse("file:///page.pdf"), new SizeF(600, 800), links);
        // The region Rect(100, 200, 500, 600) sets where links are clipped and the origin that
        // link coordinates are made relative to.
        PdfAssetRenderer renderer = new PdfAssetRenderer(null, asset, null, null, true, new Rect(100, 200, 500, 600),
                                                         null, null, null);
        PdfAssetView view = new PdfAssetView(context, asset, renderer, LoadPriority.ContentType.PAGE, 2f, 1f, null);
        view.postBitmap(new RefCountedPdfBitmap(1, 1));
        return view;
    }

    private void tap(PdfAssetView view, float x, float y)
    {
        // Builds an ACTION_UP event at (x, y) and hands it to the single-tap-confirmed callback,
        // as a tap on the view would.
        view.getOnDoubleTapListener().onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void linksAreClippedToTheRegionMadeRelativeToItAndScaled()
    {
        // Traced derivation: the first link, 50,250 to 300,300, is clipped at the region's left
        // edge to 100,250 to 300,300. Subtracting the region origin gives 0,50 to 200,100, and
        // zoom 2 doubles that to 0,100 to 400,200. The taps at (10,110) and (390,190) fall inside
        // it; (-50,150) falls in the part that was clipped off and (410,150) lies to its right.
        // The second link lies wholly outside the region.
        PdfAssetView view = view(new LinkInfoExternal(50, 250, 300, 300, "http://a"),
                                 new LinkInfoExternal(600, 900, 700, 950, "http://outside"));

        // At zoom 2 the first link is 0,100 to 400,200; its part left of the region is gone.
        tap(view, 10, 110);
        tap(view, -50, 150);
        tap(view, 390, 190);
        tap(view, 410, 150);
        // Unclipped, the second link would be at 1000,1400 to 1200,1500.
        tap(view, 1100, 1450);
        assertEquals("[http://a, http://a]", _followed.toString());

        _followed.clear();
        // At zoom 3 the first link becomes 0,150 to 600,300. The tap at (590,290) hits it, and
        // (390,90) falls above it.
        view.setScalingFactor(3f, 3f, null, false);
        tap(view, 590, 290);
        tap(view, 390, 90);
        assertEquals("[http://a]", _followed.toString());
    }

    @Test
    public void aTapFollowsEachLinkItFallsInAndNoOther()
    {
        PdfAssetView view = view(new LinkInfoExternal(100, 200, 200, 300, "http://left"),
                                 new LinkInfoInternal(150, 200, 300, 300, 1),
                                 new LinkInfoExternal(400, 500, 500, 600, "http://far"));

        tap(view, 50, 50);
        assertEquals("[http://left]", _followed.toString());
        tap(view, 150, 50);
        assertEquals("[http://left, http://left, navto://relative/current#1]", _followed.toString());
        _followed.clear();
        tap(view, 250, 150);
        tap(view, 450, 150);
        assertEquals("[navto://relative/current#1]", _followed.toString());
    }
}
