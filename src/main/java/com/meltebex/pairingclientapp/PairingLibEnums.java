package com.meltebex.pairingclientapp;

/**
 * Enumeration definitions for Return Codes
 *
 */
public enum PairingLibEnums {
    /**
     * Codes stored in PairingResponse.return_code by PairingLib.Pairing.
     */
    PAIRING_LIB_NEW_PAIRING_REQUESTED,
    PAIRING_LIB_NEW_SESSION_CREATED,
    PAIRING_LIB_DEVICE_NOT_PAIRED,
    PAIRING_LIB_FAIL
}
