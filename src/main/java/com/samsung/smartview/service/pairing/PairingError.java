package com.samsung.smartview.service.pairing;

/**
 * Why a pairing request failed.
 */
public enum PairingError {
    /** The TV did not accept the PIN. */
    NOT_PAIRED,
    /** Another device is pairing with the TV now. */
    RUNNING,
    /** The TV could not be reached. */
    SERVER_NOTSTARTED,
    /** Any other failure. */
    OTHER
}
