package com.quarivik.experiencelifemag;

/**
 * The app's typed error. {@link #temporary} marks failures that are worth retrying.
 */
public class ViewerException extends Exception {

    public boolean temporary = false;

    private final ViewerExceptionCode _errorCode;

    public ViewerException(ViewerExceptionCode code, String message, Throwable cause) {
        super(message, cause);
        _errorCode = code;
    }

    public ViewerExceptionCode getErrorCode() {
        return _errorCode;
    }
}
