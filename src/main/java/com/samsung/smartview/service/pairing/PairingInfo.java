package com.samsung.smartview.service.pairing;

import java.io.Serializable;

/**
 * What is kept of the last pairing: the TV's udn, the PIN it accepted and the session it opened.
 */
public class PairingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String udn;
    private final String pinCode;
    private final SecurePairingSessionInfo sessionInfo;

    public PairingInfo(String udn, String pinCode, SecurePairingSessionInfo sessionInfo) {
        this.udn = udn;
        this.pinCode = pinCode;
        this.sessionInfo = sessionInfo;
    }

    public String getUdn() {
        return udn;
    }

    public String getPinCode() {
        return pinCode;
    }

    @Override
    public String toString() {
        return "PairingInfo{udn=" + udn + ", session=" + sessionInfo + '}';
    }
}
