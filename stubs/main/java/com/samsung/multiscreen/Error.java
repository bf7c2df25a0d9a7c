package com.samsung.multiscreen;

// Stand-in for the TV maker's multiscreen SDK 2.x (not served by any registry).

/**
 * An SDK error: the TV's HTTP status where it gave one (404: no such application), -1 where the
 * TV could not be reached, the application is not running or the channel failed.
 */
public class Error {

    private final long code;
    private final String message;

    Error(long code, String message) {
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
        return "Error[" + code + ", " + message + "]";
    }
}
