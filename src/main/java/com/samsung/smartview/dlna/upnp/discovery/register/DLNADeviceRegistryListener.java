package com.samsung.smartview.dlna.upnp.discovery.register;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;

/**
 * Told when a device of the registry becomes ready to use or leaves.
 */
public interface DLNADeviceRegistryListener {

	void onDeviceReady(UPnPDevice device);

	void onDeviceRemoved(UPnPDevice device);
}
