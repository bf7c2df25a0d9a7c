/*
 * Receives the panel's output as RCKey presses and touch operations with coordinates;
 * processTouchDevice is called from both the UI and scheduler threads.
 */
package com.samsung.smartview.ui.components.view.gesturepanel;

import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.Coordinates;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.RCKey;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.TouchOperation;

public interface RCEventSenderProvider {

    void sendKeyEvent(RCKey key);

    void processTouchDevice(TouchOperation touchOperation, Coordinates coordinates);
}
