// Stand-in: callback interface of the media stack's native library.
package com.pv.nmc;

/**
 * A media server appearing or leaving, with its bookmark.
 */
public interface tm_dmscp_serverListenerInterface {
    void serverCallback(int event, String bookmark);
}
