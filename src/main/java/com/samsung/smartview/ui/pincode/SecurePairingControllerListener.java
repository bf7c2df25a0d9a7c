/*
 * Callback through which the pairing controller reports how pairing ended.
 */
package com.samsung.smartview.ui.pincode;

public interface SecurePairingControllerListener {
    void onComplete(PairingCloseReason result);
}
