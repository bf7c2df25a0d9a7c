package com.samsung.smartview.multimedia.model.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant pairs a display type, returned by toString, with a short code. Thumbnail types
 * share the display type of their base type.
 */
public enum MediaType {
    IMAGE("image", "i"),
    AUDIO("audio", "a"),
    VIDEO("video", "v"),
    IMAGE_THUMBNAIL("image", "ith"),
    AUDIO_THUMBNAIL("audio", "ath"),
    VIDEO_THUMBNAIL("video", "vth"),
    UNKNOWN("unknown", "u");

    /** The Constant TYPE_BY_SHORT. */
    private static final Map<String, MediaType> TYPE_BY_SHORT = new HashMap<String, MediaType>();

    /*
     * Index every type by its short code.
     */
    static {
        // Short codes must stay unique; a duplicate would replace the earlier entry in the map.
        for (MediaType mediaType : MediaType.values()) {
            TYPE_BY_SHORT.put(mediaType.getShortCh(), mediaType);
        }
    }

    /** The type. */
    private final String type;

    /** The short ch. */
    private final String shortCh;

    /**
     * Gets the by short.
     *
     * @param shortCh
     *            the short ch
     * @return the by short
     */
    public static MediaType getByShort(final String shortCh) {
        // Returns null, not UNKNOWN, for an unmapped code.
        return TYPE_BY_SHORT.get(shortCh);
    }

    /**
     * Constructor.
     *
     * @param type
     *            the type
     * @param shortCh
     *            the short ch
     */
    private MediaType(final String type, final String shortCh) {
        this.type = type;
        this.shortCh = shortCh;
    }

    /**
     * Get the shortCh.
     *
     * @return the shortCh
     */
    public String getShortCh() {
        return this.shortCh;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.type;
    }

    /**
     * Returns null when no constant has this ordinal.
     */
    public static MediaType fromId(int id) {
        MediaType mediaType = null;
        for (MediaType mediaTypeCh : TYPE_BY_SHORT.values()) {
            if(mediaTypeCh.getId() == id) {
                mediaType = mediaTypeCh;
                break;
            }
        }

        return mediaType;
    }

    /**
     * Ids are ordinals, so reordering or inserting constants changes every later id.
     */
    public int getId() {
        return this.ordinal();
    }
}
