package com.samsung.smartview.service.pairing;

import java.io.Serializable;

/**
 * The session a TV opened for this phone: its key and id.
 */
public class SecurePairingSessionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String sessionKey;
    private final int sessionId;

    public SecurePairingSessionInfo(String sessionKey, int sessionId) {
        this.sessionKey = sessionKey;
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // The key is secret, so only its presence is logged.
        return "SecurePairingSessionInfo{sessionId=" + sessionId + ", key=" + (sessionKey != null ? "set" : "none") + '}';
    }
}
