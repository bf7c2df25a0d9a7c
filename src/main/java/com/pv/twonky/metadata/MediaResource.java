/*
 * Holds the attributes of one resource and turns their text into numbers for width, height,
 * duration and size. Only MediaObjectMetadata code in this package can build one and add keys,
 * since the constructor and put are package-private. Each numeric getter returns 0, or the given
 * default, when a value is missing or does not parse.
 */
package com.pv.twonky.metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * One resource ("res") of a media item: its URL and the attributes the server gives for it, keyed
 * "Resource@attribute".
 */
public class MediaResource {

    public static final String RESOURCE_URI = "Resource";
    public static final String RESOURCE_MIME_TYPE = "Resource@mimeType";
    /** "Image", "Audio" or "Video". */
    public static final String RESOURCE_MEDIA_TYPE = "Resource@mediaType";
    /** "WxH" */
    public static final String RESOURCE_RESOLUTION = "Resource@resolution";
    public static final String RESOURCE_SIZE = "Resource@size";
    /** "H:MM:SS.mmm" */
    public static final String RESOURCE_DURATION = "Resource@duration";

    private final MediaObjectMetadata mOwner;
    private final Map<String, String> mAttributes = new HashMap<String, String>();

    MediaResource(MediaObjectMetadata owner) {
        mOwner = owner;
    }

    void put(String key, String value) {
        mAttributes.put(key, value);
    }

    public String getUrl() {
        return mAttributes.get(RESOURCE_URI);
    }

    public String getMimeType() {
        return mAttributes.get(RESOURCE_MIME_TYPE);
    }

    public int getWidth() {
        String resolution = mAttributes.get(RESOURCE_RESOLUTION);
        // Drops everything from the first x, so "1920x1080" gives 1920; a value with no x is
        // parsed whole.
        return resolution == null ? 0 : parse(resolution.replaceFirst("x.*$", ""), 0);
    }

    public int getHeight() {
        String resolution = mAttributes.get(RESOURCE_RESOLUTION);
        // The greedy pattern removes everything through the last x, so "1920x1080" gives 1080.
        return resolution == null ? 0 : parse(resolution.replaceFirst("^.*x", ""), 0);
    }

    /** The duration in milliseconds, 0 when unknown. */
    public long getDuration() {
        String duration = mAttributes.get(RESOURCE_DURATION);
        if (duration == null) {
            return 0;
        }
        // Each colon-separated part multiplies the running total by 60 before it is added:
        // "1:02:03.5" gives ((1*60)+2)*60+3.5 = 3723.5 s, rounded to 3723500 ms, and "90" alone
        // gives 90000.
        String[] parts = duration.split(":");
        double seconds = 0;
        try {
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return Math.round(seconds * 1000);
    }

    public long getNumBytes() {
        String value = mAttributes.get(RESOURCE_SIZE);
        try {
            // Whitespace around the count is trimmed; a non-numeric value or one beyond the long
            // range gives 0.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAsInt(String key, int defaultValue) {
        String value = mAttributes.get(key);
        return value == null ? defaultValue : parse(value, defaultValue);
    }

    public MediaObjectMetadata getMediaObjectMetadata() {
        return mOwner;
    }

    private static int parse(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
