package com.samsung.smartview.service.pairing;

/**
 * Pairs the phone with a TV. Both calls return at once; the callback is called later on a worker
 * thread unless the returned task was cancelled first.
 */
public interface PairingService {

    /**
     * Starts a secure session with the given PIN. Success carries the session; a PIN the TV does
     * not accept fails with {@link PairingError#NOT_PAIRED}.
     */
    PairingTask startSession(String hostIp, PairingHostType hostType, String pin, SecurePairingCallback callback);

    /**
     * Asks the TV to begin pairing. Success carries no session: the TV now waits for a PIN.
     */
    PairingTask startPairing(String hostIp, PairingHostType hostType, SecurePairingCallback callback);
}
