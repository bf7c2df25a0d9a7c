/*
 * A callback that DeviceNotifyRequest invokes after each completed alive NOTIFY send.
 */
package com.samsung.smartview.dlna.upnp.advertise;

public interface DeviceNotifySendListener {
    void afterSend();
}
