package com.pv.twonky.metadata;

import com.pv.twonky.mediacontrol.Bookmark;

/**
 * The metadata of a UPnP device from its description.
 */
public class DeviceMetadata extends Metadata {

    public static final String DEVICE_NAME = "friendlyName";
    public static final String DEVICE_ID = "UDN";
    public static final String BASE_URL = "URLBase";
    /** "true" for the phone's own server. */
    public static final String IS_LOCAL_DEVICE = "isLocalDevice";

    public DeviceMetadata(Bookmark bookmark, String[] pairs) {
        super(bookmark, pairs);
    }
}
