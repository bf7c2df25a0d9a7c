package com.pv.twonky.managedlist;

import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.WellKnownBookmark;

/**
 * Where a list of a server's content starts: a bookmark, optionally a well-known bookmark to go on
 * to from there, or else whether to go into the bookmarked container.
 */
public class NavigationInfo {

    private final Bookmark mBookmark;
    private final WellKnownBookmark mWellKnownBookmark;
    private final boolean mDrillDown;

    public NavigationInfo(Bookmark bookmark, WellKnownBookmark wellKnownBookmark, boolean drillDown) {
        mBookmark = bookmark;
        mWellKnownBookmark = wellKnownBookmark;
        mDrillDown = drillDown;
    }

    public Bookmark getBookmark() {
        return mBookmark;
    }

    public WellKnownBookmark getWellKnownBookmark() {
        return mWellKnownBookmark;
    }

    public boolean getDrillDown() {
        return mDrillDown;
    }
}
