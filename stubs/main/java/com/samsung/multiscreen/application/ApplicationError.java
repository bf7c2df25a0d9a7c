package com.samsung.multiscreen.application;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

/**
 * An application error: the TV's HTTP status (404: the application is missing, 503: it could not
 * be launched), or -1 when the TV could not be reached.
 */
public class ApplicationError {

    private final long code;
    private final String message;

    public ApplicationError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApplicationError[" + code + ", " + message + "]";
    }
}
