package com.pv.twonky.metadata;

import com.pv.twonky.mediacontrol.Bookmark;

/**
 * The metadata of a media item.
 */
public class MediaItemMetadata extends MediaObjectMetadata {

    public static final String EXTENSION = "pv:extension";
    /** The URL of the track a renderer plays. */
    public static final String TRACK_URI = "TrackURI";

    public MediaItemMetadata(Bookmark bookmark, String[] pairs) {
        super(bookmark, pairs);
    }

    /** The first resource, or null. */
    public MediaResource getDefaultMediaItem() {
        return getResources().isEmpty() ? null : getResources().values().iterator().next();
    }
}
