package com.samsung.smartview.service.pairing.api;

import com.meltebex.pairingclientapp.PairingLib;
import com.meltebex.pairingclientapp.PairingResponse;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * {@link ISecurePairingApi} over the native pairing library. {@link #load()} loads the library and
 * must run before the first handshake.
 */
public class SecurePairingApi implements ISecurePairingApi {

    private final Logger logger = Logger.getLogger(SecurePairingApi.class.getName());

    private PairingLib pairingLib;

    public void load() {
        logger.entering(SecurePairingApi.class.getSimpleName(), "load");
        // The library's native code is loaded by PairingLib's static block.
        pairingLib = new PairingLib();
    }

    @Override
    public PairingResponse pair(String pin, String appId, String deviceId, String hostIp, int port) throws IOException {
        return pairingLib.Pairing(pin, appId, deviceId, hostIp, String.valueOf(port));
    }
}
