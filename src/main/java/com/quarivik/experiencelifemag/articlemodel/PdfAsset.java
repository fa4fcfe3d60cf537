package com.quarivik.experiencelifemag.articlemodel;

import android.net.Uri;
import android.util.SizeF;

import com.adobe.mupdf.LinkInfo;

/**
 * One PDF page (the first page of the file at uri) with its hyperlinks in page coordinates.
 */
public class PdfAsset extends Asset {
    /** May be null when the page has no links. */
    public final LinkInfo[] hyperLinks;

    public PdfAsset(Uri uri, SizeF size, LinkInfo[] hyperLinks) {
        super(uri, size);
        this.hyperLinks = hyperLinks;
    }
}
