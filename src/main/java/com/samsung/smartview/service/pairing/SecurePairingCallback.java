package com.samsung.smartview.service.pairing;

/**
 * Result of a pairing request. onSuccess with null means the TV waits for a PIN.
 */
public interface SecurePairingCallback {

    void onSuccess(SecurePairingSessionInfo sessionInfo);

    void onFail(PairingError error);
}
