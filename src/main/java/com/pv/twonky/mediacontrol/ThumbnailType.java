package com.pv.twonky.mediacontrol;

/**
 * Where a thumbnail comes from.
 */
public enum ThumbnailType {
    ITEM_ON_SERVER
}
