// Stand-in: callback interface of the media stack's native library.
package com.pv.nmc;

/**
 * Local server events (see the constants of {@link tm_dms_server_j}) with the counts scanned.
 */
public interface tm_dms_serverStatusInterface {
    void serverStatusCallback(int event, int music, int videos, int pictures);
}
