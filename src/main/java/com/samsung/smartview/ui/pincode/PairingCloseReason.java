/*
 * Outcomes a pairing attempt reports to PairingListener; each chooses the screen shown next.
 */
package com.samsung.smartview.ui.pincode;

public enum PairingCloseReason {
    SUCCESS,

    PAIRING_TIMEOUT,

    PAIRING_UNKNOWN_ERROR,

    PAIRING_MAX_TRY_COUNT,

    PAIRING_RUNNING_ERROR,

    UNAVAILABLE,

    SERVER_NOTSTARTED,

    UNKNOWN,

    CANCELED
}
