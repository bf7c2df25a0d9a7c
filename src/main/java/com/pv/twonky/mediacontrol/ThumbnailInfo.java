package com.pv.twonky.mediacontrol;

/**
 * A thumbnail the server offers for an item.
 */
public class ThumbnailInfo {

    public final String url;

    public ThumbnailInfo(String url) {
        this.url = url;
    }
}
