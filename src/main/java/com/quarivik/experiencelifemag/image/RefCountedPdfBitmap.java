package com.quarivik.experiencelifemag.image;

import android.graphics.Bitmap;

/**
 * A bitmap rendered from a PDF page. Its Bitmap is mutable, so it can be drawn on after rendering.
 */
public class RefCountedPdfBitmap extends RefCountedBitmap {

    public RefCountedPdfBitmap(int width, int height) {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }
}
