package com.quarivik.experiencelifemag.articlemodel;

import android.net.Uri;
import android.util.SizeF;

/**
 * An image file, decoded from its local path.
 */
public class RasterAsset extends Asset {

    public RasterAsset(Uri uri, SizeF size) {
        super(uri, size);
    }
}
