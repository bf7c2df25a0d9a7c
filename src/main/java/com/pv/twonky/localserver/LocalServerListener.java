package com.pv.twonky.localserver;

/**
 * Start and content scan events of the local server.
 */
public interface LocalServerListener {
    void onLocalServerStarted(LocalServer server);

    void onLocalServerScanStarted(LocalServer server);

    void onLocalServerScanProgress(LocalServer server, int music, int videos, int pictures);

    void onLocalServerScanCompleted(LocalServer server);
}
