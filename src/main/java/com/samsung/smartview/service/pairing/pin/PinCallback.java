package com.samsung.smartview.service.pairing.pin;

import com.samsung.smartview.service.pairing.PairingError;

/**
 * Result of asking a TV to show its PIN.
 */
public interface PinCallback {

    void onSuccess();

    void onFail(PairingError error);
}
