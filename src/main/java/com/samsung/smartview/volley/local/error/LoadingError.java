/*
 * Carries a load failure with its own message field, held apart from the Throwable detail message,
 * optionally with a cause.
 */
package com.samsung.smartview.volley.local.error;

/**
 * Base class for all errors.
 */
@SuppressWarnings("serial")
public class LoadingError extends Exception {
    /**
     * Read this field rather than getMessage(), because the one-argument constructor leaves the
     * Throwable message null.
     */
    public final String message;

    public LoadingError(String message) {
        this.message = message;
    }

    public LoadingError(String exceptionMessage, String message) {
        super(exceptionMessage);
        this.message = message;
    }

    public LoadingError(String exceptionMessage, Throwable reason, String message) {
        super(exceptionMessage, reason);
        this.message = message;
    }

    public LoadingError(Throwable cause, String message) {
        super(cause);
        this.message = message;
    }
}
