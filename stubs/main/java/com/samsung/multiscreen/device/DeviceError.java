package com.samsung.multiscreen.device;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

/** A device error: the TV's HTTP status (404: no such application), or -1 when the TV could not be reached. */
public class DeviceError {

    private final long code;
    private final String message;

    public DeviceError(long code, String message) {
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
        return "DeviceError[" + code + ", " + message + "]";
    }
}
