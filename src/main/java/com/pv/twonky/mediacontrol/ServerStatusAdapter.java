/*
 * Gives every ServerStatusListener callback an empty body, so a subclass overrides only the server
 * events it needs.
 */
package com.pv.twonky.mediacontrol;

import java.util.Set;

/**
 * A {@link ServerStatusListener} that ignores every event; override the ones wanted.
 */
public class ServerStatusAdapter implements ServerStatusListener {
    @Override
    public void onServerDetected(ServerContext server, Bookmark bookmark) {
    }

    @Override
    public void onServerLost(ServerContext server, Bookmark bookmark) {
    }

    @Override
    public void onServerOfflineLoaded(ServerContext server, Bookmark bookmark) {
    }

    /**
     * The set of removed items is ignored here.
     */
    @Override
    public void onServerUpdated(ServerContext server, Bookmark serverBookmark, Set<Bookmark> removedItems) {
    }
}
