package com.quarivik.experiencelifemag.collectionview.controller;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SizeF;
import android.view.View;
import android.widget.LinearLayout;

import com.adobe.mupdf.LinkInfo;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.articlemodel.PdfAsset;
import com.quarivik.experiencelifemag.articlemodel.RasterAsset;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.content.AssetView;
import com.quarivik.experiencelifemag.content.LoadPriority;
import com.quarivik.experiencelifemag.content.PdfAssetRenderer;
import com.quarivik.experiencelifemag.content.PdfAssetView;
import com.quarivik.experiencelifemag.content.RendererFactory;
import com.quarivik.experiencelifemag.content.ScrollView2D;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.pdf.PdfLibrary;
import com.quarivik.experiencelifemag.pdf.PdfManager;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * The controller of an article's content, built on the UI thread with its view. The content is
 * read from the article's root folder.
 */
public abstract class AbstractArticleContentViewController {

    @Inject ViewFactory _viewFactory;
    @Inject RendererFactory _rendererFactory;
    @Inject PdfManager _pdfManager;

    protected final CollectionContext _collectionContext;
    protected final CollectionElement _element;
    protected final Article _article;
    private ScrollView2D _scrollView;
    private LinearLayout _pages;

    protected AbstractArticleContentViewController(CollectionContext collectionContext, CollectionElement element) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _collectionContext = collectionContext;
        _element = element;
        _article = (Article) element.getContentElement();
    }

    public abstract View getView();

    /**
     * Called on the UI thread when the content goes.
     */
    public void release() {
    }

    /**
     * The article's pages (one page per .pdf or image file of its root folder, in file name order),
     * stacked in a two-way scroll view. Each page is scaled to the screen's width or, when
     * fitPageToScreen is set, to fit the screen; its render is queued with the given location's
     * priority. A PDF page carries the hyperlinks the PDF library finds on it; an image shows
     * through its raster renderer.
     */
    protected ScrollView2D createPdfPagesView(boolean fitPageToScreen, WindowLocation location, SignalFactory signalFactory) {
        Activity activity = _collectionContext.getActivity();
        _scrollView = _viewFactory.createScrollView(activity);
        _pages = new LinearLayout(activity);
        _pages.setOrientation(LinearLayout.VERTICAL);
        _scrollView.addView(_pages);

        File[] files = _article.getRoot().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().toLowerCase().matches(".*\\.(pdf|png|jpe?g)");
            }
        });
        if (files == null) {
            return _scrollView;
        }
        Arrays.sort(files);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        PdfLibrary pdfLibrary = _pdfManager.getPdfLibrary();
        for (File file : files) {
            boolean isPdf = file.getName().toLowerCase().endsWith(".pdf");
            SizeF size;
            LinkInfo[] links = null;
            try {
                if (isPdf) {
                    size = pdfLibrary.getPageSize(file.getPath());
                    links = pdfLibrary.getPageLinks(file.getPath());
                }
                else {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), bounds);
                    if (bounds.outWidth <= 0) {
                        throw new IOException("Not an image");
                    }
                    size = new SizeF(bounds.outWidth, bounds.outHeight);
                }
            }
            catch (IOException e) {
                DpsLog.e(DpsLogCategory.ARTICLE_DOWNLOAD, e, "Cannot open page %s of %s", file, DpsLog.getName(_article));
                continue;
            }
            float scale = screen.widthPixels / size.getWidth();
            if (fitPageToScreen) {
                scale = Math.min(scale, screen.heightPixels / size.getHeight());
            }
            AssetView page;
            if (isPdf) {
                PdfAsset asset = new PdfAsset(Uri.fromFile(file), size, links);
                PdfAssetRenderer renderer = (PdfAssetRenderer) _rendererFactory.rendererForPdfAsset(_article, asset, true, null);
                page = new PdfAssetView(_collectionContext, asset, renderer, LoadPriority.ContentType.PAGE, scale, 1f,
                                        signalFactory);
            }
            else {
                RasterAsset asset = new RasterAsset(Uri.fromFile(file), size);
                page = new AssetView(_collectionContext, asset, _rendererFactory.rendererForAsset(_article, asset),
                                     LoadPriority.ContentType.PAGE, scale, 1f, signalFactory);
            }
            _pages.addView(page);
            page.load(location);
        }
        return _scrollView;
    }

    /**
     * Scrolls the pages to the one with the given zero-based index; content without that page stays
     * as it is.
     */
    public void showPage(int index) {
        if (_pages != null && index >= 0 && index < _pages.getChildCount()) {
            _scrollView.scrollTo(0, _pages.getChildAt(index).getTop());
        }
    }

    /**
     * The window location of content at the given distance from the focused element.
     */
    static WindowLocation getWindowLocation(int distanceFromFocus) {
        if (distanceFromFocus == 0) {
            return WindowLocation.IN_VIEW;
        }
        if (Math.abs(distanceFromFocus) == 1) {
            return distanceFromFocus > 0 ? WindowLocation.NEAR_RIGHT : WindowLocation.NEAR_LEFT;
        }
        return distanceFromFocus > 0 ? WindowLocation.FAR_RIGHT : WindowLocation.FAR_LEFT;
    }
}
