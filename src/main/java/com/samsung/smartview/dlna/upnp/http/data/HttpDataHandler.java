/*
 * Callback to which HttpDataReceiver.process forwards parsed HttpData.
 */
package com.samsung.smartview.dlna.upnp.http.data;

public interface HttpDataHandler {
    void process(HttpData httpData);
}
