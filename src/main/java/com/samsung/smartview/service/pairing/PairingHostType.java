package com.samsung.smartview.service.pairing;

/**
 * Kind of pairing host, with the port its pairing service listens on.
 */
public enum PairingHostType {

    GOLF_P(8080);

    private final int port;

    PairingHostType(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}
