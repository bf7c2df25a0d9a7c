/*
 * The contract for a device collection with listeners: add, update, remove, look up by id and list
 * devices. shutdown drops listeners and devices together.
 */
package com.samsung.smartview.service.multiscreen;

import com.samsung.multiscreen.device.Device;

import java.util.Collection;

public interface DeviceRegistry {

	public void shutdown();

	public void addListener(DeviceRegistryListener listener);

	public void removeListener(DeviceRegistryListener listener);

	public void addDevices(Collection<Device> devices);

	public void addDevice(Device device);

	public boolean update(Device device);

	public boolean removeDevice(Device device);

	public void removeAllDevices();

	public Device getDevice(String udn);

	public Collection<Device> getDevices();

}
