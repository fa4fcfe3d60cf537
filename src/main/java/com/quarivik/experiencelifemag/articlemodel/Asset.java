package com.quarivik.experiencelifemag.articlemodel;

import android.net.Uri;
import android.util.SizeF;

/**
 * A renderable file of an article: where it is and its declared size.
 */
public class Asset {
    public final Uri uri;
    public final SizeF size;

    public Asset(Uri uri, SizeF size) {
        this.uri = uri;
        this.size = size;
    }
}
