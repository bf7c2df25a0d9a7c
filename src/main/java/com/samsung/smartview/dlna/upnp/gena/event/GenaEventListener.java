/*
 * Receives one changed state variable and its new value per call.
 */
package com.samsung.smartview.dlna.upnp.gena.event;

public interface GenaEventListener {

    void onEvent(String stateVariableName, String value);
}
