package com.samsung.smartview.dlna.upnp.discovery.register;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;

import java.util.Collection;

/**
 * Store of discovered UPnP devices keyed by UUID, with listeners registered for changes.
 */
public interface DLNADeviceRegistry {

	/**
	 * Gets device with specified UUID.
	 */
	public abstract UPnPDevice getDevice(String deviceUuid);

	/**
	 * Marks device as ready to use.
	 */
	public abstract void deviceReady(UPnPDevice responseDevice);

	/**
	 * Removes device with specified UUID.
	 */
	public abstract void removeDevice(String deviceUUID);

	/**
	 * Clears DLNADeviceRegistry.
	 */
	public abstract void removeAllDevices();

	/**
	 * Updates device with specified UUID.
	 */
	public abstract void updateDevice(String deviceUuid);

	/**
	 * Adds device entry.
	 */
	public abstract void addDevice(UPnPDevice newDevice);

	public abstract void addListener(DLNADeviceRegistryListener listener);

	public abstract void removeListener(DLNADeviceRegistryListener listener);

	/**
	 * Returns every stored device, whether or not it is marked ready.
	 */
	public abstract Collection<UPnPDevice> getAllDevices();

	public abstract Collection<UPnPDevice> getTVDevices();

}
