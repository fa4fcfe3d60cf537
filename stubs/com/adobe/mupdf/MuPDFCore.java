// Stand-in for the MuPDF renderer binding (com.adobe.mupdf). It is NOT a PDF renderer: it opens
// the file, reads the first page's size from its first plain-text /MediaBox entry, and "draws" a
// page by filling the requested bitmap with one solid colour. Written from the app's callers
// (pdf.PdfLibrary); not the vendor's code.
package com.adobe.mupdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private final PointF _pageSize;

    /**
     * Opens the document.
     *
     * @throws IOException when the file cannot be read or is not a PDF with a readable page size.
     */
    public MuPDFCore(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        Matcher matcher = MEDIA_BOX.matcher(text);
        if (!text.startsWith("%PDF") || !matcher.find()) {
            throw new IOException("Not a PDF with a page size: " + path);
        }
        _pageSize = new PointF(Float.parseFloat(matcher.group(3)) - Float.parseFloat(matcher.group(1)),
                               Float.parseFloat(matcher.group(4)) - Float.parseFloat(matcher.group(2)));
    }

    /**
     * The size of a page in PDF points. The stand-in reports the first page's size for every page.
     */
    public PointF getPageSize(int page) {
        return new PointF(_pageSize.x, _pageSize.y);
    }

    /**
     * Draws the patch (patchX, patchY, patchW, patchH) of the page scaled to pageW x pageH into
     * the bitmap. The stand-in fills the bitmap with white instead.
     */
    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        bitmap.eraseColor(Color.WHITE);
    }

    public void onDestroy() {
    }
}
