package com.pv.twonky.mediacontrol;

/**
 * A place in the media world the stack can go back to: a server, a renderer, a container or an
 * item, kept as the text the native layer gave for it.
 */
public class Bookmark {

    private final String mValue;

    protected Bookmark(String value) {
        mValue = value;
    }

    /** Throws IllegalArgumentException for null or empty text. */
    public static Bookmark toBookmark(String value) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("empty bookmark");
        }
        return new Bookmark(value);
    }

    public static Bookmark toBookmarkOrNull(String value) {
        return value == null || value.length() == 0 ? null : new Bookmark(value);
    }

    @Override
    public String toString() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bookmark && mValue.equals(((Bookmark) o).mValue);
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }
}
