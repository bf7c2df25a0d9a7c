package com.samsung.smartview.service.emp.impl.plugin.remotecontrol;

import com.samsung.smartview.service.emp.spi.message.EmpStatusCode;

/**
 * Represents the result of an operation call and the error code when call fails
 *
 */
public class RemoteControlStatusCode implements EmpStatusCode<RemoteControlError> {

    private static final long serialVersionUID = -6971787170838689680L;

    private final RemoteControlError error;

    /**
     * Constructor
     * @param error RemoteControlError
     */
    public RemoteControlStatusCode(RemoteControlError error) {
        this.error = error;
    }

    @Override
    public RemoteControlError getError() {
        return error;
    }

    @Override
    public boolean hasError() {
        // SUCCESS, PLR_TRUE and UNDEFINED count as no error; the other five values are failures.
        return error == RemoteControlError.FAIL || error == RemoteControlError.NOT_FOUND || error == RemoteControlError.PLR_FAIL ||
                error == RemoteControlError.FULL || error == RemoteControlError.BAD_REQUEST;
    }
}
