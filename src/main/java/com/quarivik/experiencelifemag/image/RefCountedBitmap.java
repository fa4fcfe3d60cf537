package com.quarivik.experiencelifemag.image;

import android.graphics.Bitmap;

/**
 * A Bitmap shared by reference count. It starts with one reference, held by whoever created it;
 * the pixels are recycled when the last reference is released.
 */
public class RefCountedBitmap {
    private final Bitmap _bitmap;
    private int _refCount = 1;

    public RefCountedBitmap(Bitmap bitmap) {
        _bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return _bitmap;
    }

    public synchronized void release() {
        if (--_refCount == 0) {
            _bitmap.recycle();
        }
    }
}
