package com.pv.twonky.mediacontrol;

import com.pv.twonky.metadata.Metadata;

/**
 * A cursor over the media servers and their content: it stands on a server, a container or an
 * item, and reads the metadata of where it stands.
 */
public interface ServerContext {

    boolean goBookmark(Bookmark bookmark);

    /** Goes into the container the cursor stands on. */
    boolean goDirectory();

    /** Stands on the index-th entry of the current list. */
    boolean goIndex(int index);

    int getCount();

    Bookmark getBookmark();

    /** The index-th value of the key in the metadata of where the cursor stands; null if none. */
    String extractMetadata(String key, int index);

    Metadata loadMetadata();

    ThumbnailInfo getBestThumbnailUri(ThumbnailType type, String profile, int size, boolean exact);

    void addServerStatusListener(ServerStatusListener listener);

    void close();
}
