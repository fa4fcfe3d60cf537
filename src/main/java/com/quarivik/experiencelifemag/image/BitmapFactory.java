package com.quarivik.experiencelifemag.image;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes image files into reference-counted bitmaps.
 */
@Singleton
public class BitmapFactory {

    @Inject
    public BitmapFactory() {
    }

    /**
     * @return the decoded bitmap, or null when the file is missing or not an image.
     */
    public RefCountedBitmap decodeFile(String path) {
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new RefCountedBitmap(bitmap);
    }
}
