/*
 * Holds one icon's type, size, depth and URL, and renders them as an icon element.
 */
package com.samsung.smartview.dlna.upnp.description.icon;

/**
 * One icon of a device description.
 */
public class UPnPDeviceIcon {

    private String mimeType;
    private int width;
    private int height;
    private int depth;
    private String url;

    public UPnPDeviceIcon(String mimeType, int width, int height, int depth, String url) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.url = url;
    }

    /** The icon element for a device description's iconList. */
    public String getIconDescription() {
        // A null mime type or URL is written as the text "null".
        return "<icon>\n<mimetype>" + mimeType + "</mimetype>\n<width>" + width + "</width>\n<height>" + height
                + "</height>\n<depth>" + depth + "</depth>\n<url>" + url + "</url>\n</icon>\n";
    }
}
