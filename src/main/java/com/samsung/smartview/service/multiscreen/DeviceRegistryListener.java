/*
 * Callbacks a DeviceRegistry fires when a device is added, removed or replaced with changed
 * details.
 */
package com.samsung.smartview.service.multiscreen;

import com.samsung.multiscreen.device.Device;

public interface DeviceRegistryListener {

	void deviceAdded(DeviceRegistry deviceRegistry, Device device);

	void deviceRemoved(DeviceRegistry deviceRegistry, Device device);

	void deviceUpdated(DeviceRegistry deviceRegistry, Device device);

}
