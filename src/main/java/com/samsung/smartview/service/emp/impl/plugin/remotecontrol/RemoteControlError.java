package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes for {@link RemoteControlPlugin} and all equivalent string identifiers
 * used in JSON responses
 *
 */
public enum RemoteControlError {
    SUCCESS("success"),
    FULL("full"),
    NOT_FOUND("notfound"),
    FAIL("fail"),
    PLR_FAIL("-1"),
    PLR_TRUE("1"),
    BAD_REQUEST("0001"),
    UNDEFINED("undefined");

    private static final Map<String, RemoteControlError> ERROR_MAP = new HashMap<String, RemoteControlError>();
    static {
        for (RemoteControlError error : RemoteControlError.values()) {
            // Keys are the wire strings, so each libName must be unique or a later constant
            // replaces an earlier one.
            ERROR_MAP.put(error.getLibName(), error);
        }
    }

    private final String libName;

    /**
     * Constructor
     *
     * @param libName
     */
    private RemoteControlError(String libName) {
        this.libName = libName;
    }

    /**
     * Get the exact string representation of the response error.
     *
     * @return
     */
    public String getLibName() {
        return libName;
    }

    /**
     * Get the error code from the equivalent string identifiers used in JSON
     * response.
     *
     * @param libName String
     * @return RemoteControlError
     */
    public static RemoteControlError fromLibName(String libName) {
        // Unknown or null result strings map to UNDEFINED, for which
        // RemoteControlStatusCode.hasError returns false.
        return ERROR_MAP.containsKey(libName) ? ERROR_MAP.get(libName) : UNDEFINED;
    }

}
