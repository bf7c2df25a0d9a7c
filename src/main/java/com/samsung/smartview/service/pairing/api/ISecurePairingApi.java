package com.samsung.smartview.service.pairing.api;

import com.meltebex.pairingclientapp.PairingResponse;

import java.io.IOException;

/**
 * The secure pairing handshake with a TV: the PIN goes through the client steps of the pairing
 * library and the TV's /ws/pairing steps.
 */
public interface ISecurePairingApi {

    /**
     * Runs the handshake. An empty PIN only asks the TV to start pairing (step 0).
     */
    PairingResponse pair(String pin, String appId, String deviceId, String hostIp, int port) throws IOException;
}
