package com.pv.twonky.mediacontrol;

/**
 * Events of the cloud services.
 */
public interface CloudStatusListener {
    void onAuthenticationFailed(String failedUrl, Bookmark serviceBookmark);
}
