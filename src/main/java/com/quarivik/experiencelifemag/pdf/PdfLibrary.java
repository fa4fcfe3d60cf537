package com.quarivik.experiencelifemag.pdf;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SizeF;

import com.adobe.mupdf.LinkInfo;
import com.adobe.mupdf.MuPDFCore;
import com.quarivik.experiencelifemag.image.RefCountedPdfBitmap;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The MuPDF library: keeps each opened document until releaseResources(). Every page asset is the
 * first page of its own PDF file.
 */
public class PdfLibrary {
    private final Map<String, MuPDFCore> _documents = new HashMap<String, MuPDFCore>();

    /**
     * @return the page size in PDF points.
     */
    public synchronized SizeF getPageSize(String path) throws IOException {
        PointF size = open(path).getPageSize(0);
        return new SizeF(size.x, size.y);
    }

    /**
     * @return the page's hyperlinks, in PDF points from its top-left corner.
     */
    public synchronized LinkInfo[] getPageLinks(String path) throws IOException {
        return open(path).getPageLinks(0);
    }

    /**
     * Renders the page scaled to pageWidth x pageHeight pixels; only the region (in those scaled
     * pixels) ends up in the bitmap.
     */
    public synchronized RefCountedPdfBitmap renderPage(String path, int pageWidth, int pageHeight, Rect region)
            throws IOException {
        MuPDFCore core = open(path);
        RefCountedPdfBitmap bitmap = new RefCountedPdfBitmap(region.width(), region.height());
        core.drawPage(bitmap.getBitmap(), 0, pageWidth, pageHeight, region.left, region.top, region.width(),
                      region.height());
        return bitmap;
    }

    /**
     * Closes every opened document. Later calls open them again.
     */
    public synchronized void releaseResources() {
        for (MuPDFCore core : _documents.values()) {
            core.onDestroy();
        }
        _documents.clear();
    }

    private MuPDFCore open(String path) throws IOException {
        MuPDFCore core = _documents.get(path);
        if (core == null) {
            core = new MuPDFCore(path);
            _documents.put(path, core);
        }
        return core;
    }
}
