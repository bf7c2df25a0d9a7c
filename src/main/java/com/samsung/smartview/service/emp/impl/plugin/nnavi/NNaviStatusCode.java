package com.samsung.smartview.service.emp.impl.plugin.nnavi;

import com.samsung.smartview.service.emp.spi.message.EmpStatusCode;

/**
 * Represents the result of an operation call and the error code when call fails
 *
 */
public class NNaviStatusCode implements EmpStatusCode<NNaviError> {

    private static final long serialVersionUID = -6971787170838689680L;

    private final NNaviError error;

    /**
     * Constructor
     * @param error NNaviError
     */
    public NNaviStatusCode(NNaviError error) {
        this.error = error;
    }

    @Override
    public NNaviError getError() {
        return error;
    }

    @Override
    public boolean hasError() {
        // BAD_REQUEST is the only error; SUCCESS, returned for any other result, means none.
        return error == NNaviError.BAD_REQUEST;
    }
}
