/*
 * Keeps the set of discovered multi-screen devices, keyed by device id, and tells registered
 * listeners about each addition, change and removal. Public methods guard the two sets with one
 * private mutex and reach them through the unlocked helpers getDeviceHelper, update and
 * removeDevice. addDevice sends a known id to update, which either ignores an identical device or
 * swaps in the new one. Only a new id is stored, and only that fires deviceAdded. Before calling
 * out, each notification copies the listener set into an array, so a listener may add or remove
 * listeners during its callback.
 */
package com.samsung.smartview.service.multiscreen;

import com.samsung.multiscreen.device.Device;

import java.net.URI;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class DefaultDeviceRegistryImpl implements DeviceRegistry {

	private final Logger logger = Logger.getLogger(DefaultDeviceRegistryImpl.class.getName());

	/**
	 * Shared lock for deviceItems and registryListeners. Java monitors are reentrant, so a locked
	 * method may call another locked method on the same thread.
	 */
	private final Object mutex = new Object();

	protected final Set<DefaultDeviceRegistryItem<String, Device>> deviceItems = new HashSet<DefaultDeviceRegistryItem<String, Device>>();

	protected final Set<DeviceRegistryListener> registryListeners = new HashSet<DeviceRegistryListener>();

	public DefaultDeviceRegistryImpl() {

		logger.entering(getClass().getSimpleName(), "DefaultDeviceRegistryImpl");
	}

	@Override
	public void shutdown() {

		logger.entering(getClass().getSimpleName(), "shutdown");
		synchronized (mutex) {
			registryListeners.clear();
			deviceItems.clear();
		}
	}

	@Override
	public void addListener(DeviceRegistryListener listener) {

		synchronized (mutex) {
			registryListeners.add(listener);
		}
	}

	@Override
	public void removeListener(DeviceRegistryListener listener) {

		synchronized (mutex) {
			registryListeners.remove(listener);
		}
	}

	@Override
	public void addDevices(Collection<Device> devices) {

		// Iterate over a copy so the passed collection may change meanwhile
		Iterable<Device> collection = new HashSet<Device>(devices);

		synchronized (mutex) {
			for (Device device : collection) {
				addDevice(device);
			}
		}
	}

	@Override
	public void addDevice(Device device) {

		// Rejecting a null id here means every stored device has a non-null id, which
		// getDeviceHelper depends on when it calls getId().equals.
		if (device.getId() == null) {
			logger.config("Ignoring addition, device id is null");
			return;
		}

		// update returns true whenever the id is already registered, both when the device is
		// unchanged and when it was just replaced, so only an unknown id gets past this point.
		if (update(device)) {
			logger.config("Ignoring addition, device already registered: " + device.getId());
			return;
		}

		DefaultDeviceRegistryItem<String, Device> item = new DefaultDeviceRegistryItem<String, Device>(device.getId(), device);

		logger.config("Adding device to registry: " + device);
		deviceItems.add(item);

		// Copy for iteration and call out to listeners
		DeviceRegistryListener[] deviceRegistryListeners = new DeviceRegistryListener[registryListeners.size()];
		registryListeners.toArray(deviceRegistryListeners);

		logger.config("Remote device added, calling listeners.");
		for (DeviceRegistryListener listener : deviceRegistryListeners) {
			listener.deviceAdded(DefaultDeviceRegistryImpl.this, device);
		}
	}

	@Override
	public boolean update(Device device) {

		// Returns false only when no stored device has this id. An identical device, where
		// isEqualsDevices holds, returns true without notifying anyone. A differing one is
		// replaced, deviceUpdated is fired, and the method returns true.
		Device registeredDevice = getDeviceHelper(device.getId());

		if (registeredDevice != null) {
			if (isEqualsDevices(device, registeredDevice)) {
				return true;
			}

			DefaultDeviceRegistryItem<String, Device> item = new DefaultDeviceRegistryItem<String, Device>(registeredDevice.getId(), registeredDevice);

			// Replace with update to ensure key is still current
			deviceItems.remove(item);

			deviceItems.add(new DefaultDeviceRegistryItem<String, Device>(device.getId(), device));

			// Copy for iteration and call out to listeners
			DeviceRegistryListener[] deviceRegistryListeners = new DeviceRegistryListener[registryListeners.size()];
			registryListeners.toArray(deviceRegistryListeners);

			logger.config("Remote device updated, calling listeners: " + item.getItem());
			for (DeviceRegistryListener listener : deviceRegistryListeners) {
				listener.deviceUpdated(DefaultDeviceRegistryImpl.this, device);
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean removeDevice(Device device) {
		// Set to 1 only when a matching device is found and removed, so the result is true for
		// exactly that case. A null device or an unknown id returns false.
		int i = 0;

		if (device != null) {
			Device registeredDevice = getDeviceHelper(device.getId());

			if (registeredDevice != null) {
				logger.config("Removing device from registry: " + device);

				// The entry is located by an item built from the id alone, so removal goes through
				// the set's equality on that item. Listeners receive the passed device, not the
				// stored one.
				deviceItems.remove(new DefaultDeviceRegistryItem<String, Device>(registeredDevice.getId()));

				// Copy for iteration and call out to listeners
				DeviceRegistryListener[] deviceRegistryListeners = new DeviceRegistryListener[registryListeners.size()];
				registryListeners.toArray(deviceRegistryListeners);

				logger.config("Remote device removed, calling listeners.");
				for (DeviceRegistryListener deviceRegistryListener : deviceRegistryListeners) {
					deviceRegistryListener.deviceRemoved(this, device);
				}
				++i;
			}
		}
		return i != 0;
	}

	@Override
	public void removeAllDevices() {
		logger.entering(getClass().getSimpleName(), "removeAllDevices");
		// Takes a copy under the lock first; removeDevice then changes deviceItems, so iterating
		// the live set here would fail. Each removal fires deviceRemoved once per device.
		Collection<Device> devices = getDevices();

		synchronized (mutex) {
			for (Device e : devices) {
				removeDevice(e);
			}
		}
	}

	@Override
	public Device getDevice(String udn) {

		synchronized (mutex) {
			return getDeviceHelper(udn);
		}
	}

	@Override
	public Collection<Device> getDevices() {

		// Returns a fresh set, so callers can iterate it without holding the mutex and later
		// registry changes do not show up in it.
		Collection<Device> devices = new HashSet<Device>();
		synchronized (mutex) {
			for (DefaultDeviceRegistryItem<String, Device> e : deviceItems) {
				devices.add(e.getItem());
			}
		}
		return devices;
	}

	/**
	 * A linear scan over all items. It must run with the mutex held, as getDevice and addDevices
	 * do. A null udn finds nothing, because equals(null) is false.
	 */
	protected Device getDeviceHelper(String udn) {

		for (DefaultDeviceRegistryItem<String, Device> item : deviceItems) {
			Device device = item.getItem();
			if (device.getId().equals(udn)) {
				return device;
			}
		}
		return null;
	}

	protected boolean isEqualsDevices(Device device1, Device device2) {
		boolean isEquals = false;
		String ipAddress1 = device1.getIPAddress();
		String ipAddress2 = device2.getIPAddress();
		if (ipAddress1 != null ? ipAddress1.equals(ipAddress2) : ipAddress2 == null) {
			String name1 = device1.getName();
			String name2 = device2.getName();
			if (name1 != null ? name1.equals(name2) : name2 == null) {
				String networkType1 = device1.getNetworkType();
				String networkType2 = device2.getNetworkType();
				if (networkType1 != null ? networkType1.equals(networkType2) : networkType2 == null) {
					URI serviceUri1 = device1.getServiceURI();
					URI serviceUri2 = device2.getServiceURI();
					if (serviceUri1 != null ? serviceUri1.equals(serviceUri2) : serviceUri2 == null) {
						String ssid1 = device1.getSSID();
						String ssid2 = device2.getSSID();
						if (ssid1 != null ? ssid1.equals(ssid2) : ssid2 == null) {
							isEquals = true;
						}
					}
				}
			}
		}
		return isEquals;
	}
}
