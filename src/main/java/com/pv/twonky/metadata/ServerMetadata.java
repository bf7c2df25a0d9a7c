package com.pv.twonky.metadata;

import com.pv.twonky.mediacontrol.Bookmark;

/**
 * The metadata of a media server.
 */
public class ServerMetadata extends DeviceMetadata {

    public ServerMetadata(Bookmark bookmark, String[] pairs) {
        super(bookmark, pairs);
    }
}
