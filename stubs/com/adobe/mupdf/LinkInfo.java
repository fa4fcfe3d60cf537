// Stand-in for the MuPDF binding's hyperlink type (com.adobe.mupdf): only the fields and
// constructors the app uses. Written from the app's callers; not the vendor's code.
package com.adobe.mupdf;

import android.graphics.RectF;

/**
 * The hit rectangle of a hyperlink on a PDF page, in page coordinates. scaledRect is the same
 * rectangle in view coordinates, filled in by the view that shows the page.
 */
public class LinkInfo {
    public final RectF rect;
    public RectF scaledRect;

    public LinkInfo(float left, float top, float right, float bottom) {
        rect = new RectF(left, top, right, bottom);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + rect;
    }
}
