package com.pv.twonky.localserver;

/**
 * Options of the local server. Each one's text is the key the server knows it by.
 */
public enum LocalServerOption {
    /** The addresses, comma separated, whose requests for the device description are answered. */
    LIMIT_DEVDESC_RESPONSES_IP("limitdevdescresponsesip"),
    /** The address the server serves on. */
    IP("ip"),
    SERVER_MANAGED_MUSIC_DIR("servermanagedmusicdir"),
    SERVER_MANAGED_PICTURE_DIR("servermanagedpicturedir"),
    SERVER_MANAGED_VIDEO_DIR("servermanagedvideodir"),
    SECURE_FOLDER_PATH("securefolderpath"),
    INI_NAME("ininame"),
    APP_DATA_DIRECTORY("appdata"),
    DATABASE_DIRECTORY("dbdir"),
    CACHE_DIR("cachedir"),
    /** The name the server shows to the network. */
    FRIENDLY_NAME("friendlyname"),
    /** The shares, as {@link ShareSettings} writes them. */
    CONTENT_DIR("contentdir");

    private final String mKey;

    LocalServerOption(String key) {
        mKey = key;
    }

    @Override
    public String toString() {
        return mKey;
    }
}
