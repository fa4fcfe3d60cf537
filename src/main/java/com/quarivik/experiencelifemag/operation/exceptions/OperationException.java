package com.quarivik.experiencelifemag.operation.exceptions;

/**
 * A failure in running an operation itself (as opposed to a failure of its work).
 */
public class OperationException extends Exception {

    public OperationException(String message) {
        super(message);
    }
}
