// Stand-in for the MuPDF renderer binding (com.adobe.mupdf). It is NOT a PDF renderer: it opens
// the file, reads the first page's size from its first plain-text /MediaBox entry and its link
// annotations from their plain-text dictionaries, and "draws" a page as white with the file's
// plain-text text runs on it. Written from the app's callers (pdf.PdfLibrary); not the vendor's
// code.
package com.adobe.mupdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    private static final Pattern TEXT = Pattern.compile(
            "([\\d.]+)\\s+Tf\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+Td\\s*\\(([^)]*)\\)\\s*Tj");
    private static final Pattern LINK = Pattern.compile("/Subtype\\s*/Link\\b");
    private static final Pattern RECT = Pattern.compile(
            "/Rect\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    private static final Pattern URI = Pattern.compile("/URI\\s*\\(([^)]*)\\)");
    private static final Pattern FILE = Pattern.compile("/F\\s*\\(([^)]*)\\)");
    /** A destination whose page is a plain (zero-based) page number. */
    private static final Pattern DEST = Pattern.compile("/(?:Dest|D)\\s*\\[\\s*(\\d+)\\s*/");

    private final PointF _pageSize;
    private final String _text;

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
        _text = new String(data, StandardCharsets.ISO_8859_1);
        Matcher matcher = MEDIA_BOX.matcher(_text);
        if (!_text.startsWith("%PDF") || !matcher.find()) {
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
     * The link annotations of the page, in page coordinates from its top-left corner: a /URI action
     * is external, a /GoToR action remote, a destination with a page number internal. The stand-in
     * reads the links of every object of the file for every page.
     */
    public LinkInfo[] getPageLinks(int page) {
        List<LinkInfo> links = new ArrayList<LinkInfo>();
        for (String object : _text.split("endobj")) {
            Matcher rect = RECT.matcher(object);
            if (!LINK.matcher(object).find() || !rect.find()) {
                continue;
            }
            float left = Float.parseFloat(rect.group(1));
            float top = _pageSize.y - Float.parseFloat(rect.group(4));
            float right = Float.parseFloat(rect.group(3));
            float bottom = _pageSize.y - Float.parseFloat(rect.group(2));
            Matcher uri = URI.matcher(object);
            Matcher file = FILE.matcher(object);
            Matcher dest = DEST.matcher(object);
            boolean hasDest = dest.find();
            int pageNumber = hasDest ? Integer.parseInt(dest.group(1)) : 0;
            if (uri.find()) {
                links.add(new LinkInfoExternal(left, top, right, bottom, uri.group(1)));
            } else if (object.contains("/GoToR") && file.find()) {
                links.add(new LinkInfoRemote(left, top, right, bottom, file.group(1), pageNumber,
                                             object.contains("/NewWindow true")));
            } else if (hasDest) {
                links.add(new LinkInfoInternal(left, top, right, bottom, pageNumber));
            }
        }
        return links.toArray(new LinkInfo[0]);
    }

    /**
     * Draws the patch (patchX, patchY, patchW, patchH) of the page scaled to pageW x pageH into
     * the bitmap. The stand-in fills the bitmap with white and draws only the plain-text
     * "size Tf x y Td (text) Tj" runs of the file, in black in the default font.
     */
    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-patchX, -patchY);
        canvas.scale(pageW / _pageSize.x, pageH / _pageSize.y);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Matcher text = TEXT.matcher(_text);
        while (text.find()) {
            paint.setTextSize(Float.parseFloat(text.group(1)));
            canvas.drawText(text.group(4), Float.parseFloat(text.group(2)),
                            _pageSize.y - Float.parseFloat(text.group(3)), paint);
        }
    }

    public void onDestroy() {
    }
}
