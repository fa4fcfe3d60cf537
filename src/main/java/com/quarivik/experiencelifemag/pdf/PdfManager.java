package com.quarivik.experiencelifemag.pdf;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Owns the one PdfLibrary of the app.
 */
@Singleton
public class PdfManager {
    private final PdfLibrary _pdfLibrary = new PdfLibrary();

    @Inject
    public PdfManager() {
    }

    public PdfLibrary getPdfLibrary() {
        return _pdfLibrary;
    }
}
