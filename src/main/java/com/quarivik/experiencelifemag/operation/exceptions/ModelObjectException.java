package com.quarivik.experiencelifemag.operation.exceptions;

import com.quarivik.experiencelifemag.ViewerException;
import com.quarivik.experiencelifemag.ViewerExceptionCode;

/**
 * A failure in building or updating a model object.
 */
public class ModelObjectException extends ViewerException {

    public ModelObjectException(ViewerExceptionCode code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
