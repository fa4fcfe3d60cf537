/*
 * Carries the URL and HTTP status of the failed call, beside the viewer error code.
 */
package com.quarivik.experiencelifemag.operation.exceptions;

import com.quarivik.experiencelifemag.ViewerException;
import com.quarivik.experiencelifemag.ViewerExceptionCode;

import java.net.URL;

/**
 * An error from the delivery or download service: a bad response or no network.
 */
public class DistributionException extends ViewerException {

    private final URL _url;
    private final int _httpStatusCode;

    public DistributionException(ViewerExceptionCode code, String message, Throwable cause, URL url,
            int httpStatusCode) {
        super(code, message, cause);
        _url = url;
        _httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return _httpStatusCode;
    }

    @Override
    public String getMessage() {
        // Appends both extra fields. Built with a null URL and 0, as the no-network case is, the
        // suffix reads " (null, HTTP 0)".
        return super.getMessage() + " (" + _url + ", HTTP " + _httpStatusCode + ")";
    }
}
