package com.pv.twonky.localserver;

/**
 * A {@link LocalServerListener} that ignores every event; override the ones wanted.
 */
public class LocalServerAdapter implements LocalServerListener {
    @Override
    public void onLocalServerStarted(LocalServer server) {
    }

    @Override
    public void onLocalServerScanStarted(LocalServer server) {
    }

    @Override
    public void onLocalServerScanProgress(LocalServer server, int music, int videos, int pictures) {
    }

    @Override
    public void onLocalServerScanCompleted(LocalServer server) {
    }
}
