/*
 * Callbacks for media servers appearing, disappearing, loaded offline or updated; each gets the
 * server's context and bookmark, and an update also gets the bookmarks of removed items.
 */
package com.pv.twonky.mediacontrol;

import java.util.Set;

/**
 * Media servers coming and going on the network.
 */
public interface ServerStatusListener {
    void onServerDetected(ServerContext server, Bookmark bookmark);

    void onServerLost(ServerContext server, Bookmark bookmark);

    void onServerOfflineLoaded(ServerContext server, Bookmark bookmark);

    void onServerUpdated(ServerContext server, Bookmark serverBookmark, Set<Bookmark> removedItems);
}
