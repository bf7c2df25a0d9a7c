package com.pv.twonky.mediacontrol;

/**
 * A bookmark the stack names itself, such as the root of the local server.
 */
public class WellKnownBookmark extends Bookmark {

    public WellKnownBookmark(String value) {
        super(value);
    }
}
