package com.samsung.smartview.service.pairing;

/**
 * A running pairing request; after cancel its callback is not called.
 */
public interface PairingTask {

    void cancel();
}
