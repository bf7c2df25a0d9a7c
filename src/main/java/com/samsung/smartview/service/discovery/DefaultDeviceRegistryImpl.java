/*
 * Keeps discovered TVs in a set of entries keyed by MAC address and notifies registered listeners
 * when a device is added, replaced or removed. A mutex guards both sets: addDevices,
 * removeAllDevices and the readers hold it, while addDevice, update and removeDevice take no lock
 * of their own. addDevice first calls update, so a known MAC is either left alone or replaced in
 * place, and only a new MAC produces deviceAdded.
 */
package com.samsung.smartview.service.discovery;

import com.samsung.smartview.service.multiscreen.DefaultDeviceRegistryItem;
import com.samsung.smartview.util.CompanionUtils;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Basic implementation of a device registry, keyed by the device MAC address.
 */
public class DefaultDeviceRegistryImpl implements DeviceRegistry {
	private final Logger logger = Logger.getLogger(DefaultDeviceRegistryImpl.class.getName());



	private final Object mutex = new Object();
	private final TVINFO connectedDevice = null;
	protected final Set<DefaultDeviceRegistryItem<String, TVINFO>> deviceItems;
	protected final Set<DeviceRegistryListener> registryListeners;

	public DefaultDeviceRegistryImpl() {
		logger.entering(this.getClass().getSimpleName(), "DefaultDeviceRegistryImpl");
		deviceItems = new HashSet<DefaultDeviceRegistryItem<String, TVINFO>>();
		registryListeners = new HashSet<DeviceRegistryListener>();
	}


	public void shutdown() {
		logger.entering(this.getClass().getSimpleName(), "shutdown");
		synchronized (mutex) {
			registryListeners.clear();
			deviceItems.clear();
		}
	}

	public void addListener(DeviceRegistryListener deviceListener) {
		synchronized (mutex) {
			registryListeners.add(deviceListener);
		}
	}

	public void removeListener(DeviceRegistryListener deviceListener) {
		synchronized (mutex) {
			registryListeners.remove(deviceListener);

		}
	}

	/**
	 * Each element goes through addDevice under one hold of the lock; a null array throws
	 * NullPointerException.
	 */
	public void addDevices(TVINFO[] serverInfoArray) {
		synchronized (mutex) {
			for (TVINFO device : serverInfoArray) {
				addDevice(device);
			}
		}
	}

	public void addDevice(TVINFO device) {
		// Every stored entry therefore has a non-null MAC, which getDeviceHelper relies on when it
		// calls equals on it.
		if (device.m_szMAC != null && CompanionUtils.isTVSupported(device)) {
			// update returns true both when the device is unchanged and when it replaced a changed
			// entry, so neither case reaches deviceAdded; for example, a known MAC reporting a new
			// name yields deviceUpdated only.
			if (update(device)) {
				logger.config("Ignoring addition, device already registered: "+ device.m_szMAC);
			} else {
				DefaultDeviceRegistryItem<String, TVINFO> registryItem = new DefaultDeviceRegistryItem<String, TVINFO>(device.m_szMAC,device);
				logger.config("Adding device to registry: " + device);
				deviceItems.add(registryItem);

				// Listeners are copied to an array before the calls, so a listener that adds or
				// removes listeners during the callback does not cause a
				// ConcurrentModificationException.
				DeviceRegistryListener[] listeners = new DeviceRegistryListener[registryListeners.size()];
				registryListeners.toArray(listeners);
				logger.config("Remote device added, calling listeners.");
				for (DeviceRegistryListener registryListener : listeners) {
					registryListener.deviceAdded(this,device);
				}
			}
		}else{
			logger.config("Ignoring addition, device id is null");
		}
	}
	

	/**
	 * Returns false only when no entry has the device's MAC; a null MAC finds no entry.
	 */
	public boolean update(TVINFO device) {
		boolean result = false;

		TVINFO registeredDevice = getDeviceHelper(device.m_szMAC);

		if (registeredDevice != null) {
			// Do nothing if the remote device information is already up to date
			if (isEqualsDevices(device,registeredDevice)) {
				result= true;
			} else {
				// A fresh entry is built to find the old one, so removal depends on
				// DefaultDeviceRegistryItem's equals and hashCode.
				DefaultDeviceRegistryItem<String, TVINFO> removedRegistryItem = new DefaultDeviceRegistryItem<String, TVINFO>(registeredDevice.m_szMAC,registeredDevice);
				deviceItems.remove(removedRegistryItem);
				deviceItems.add(new DefaultDeviceRegistryItem<String, TVINFO>(device.m_szMAC,device));
				DeviceRegistryListener[] listeners = new DeviceRegistryListener[registryListeners.size()];
				registryListeners.toArray(listeners);
				logger.config("Remote device updated, calling listeners: "+ removedRegistryItem.getItem());
				for (DeviceRegistryListener listener : listeners) {
					// Listeners receive the new TVINFO, not the previously registered one.
					listener.deviceUpdated(this, device);
				}
				result= true;
			}
		}

		return result;
	}

	public boolean removeDevice(TVINFO device) {
		boolean result = false;
		if (device != null) {
			TVINFO registeredDevice = getDeviceHelper(device.m_szMAC);
			if (registeredDevice != null) {
				logger.config("Removing device from registry: " + device);
				DefaultDeviceRegistryItem<String, TVINFO> removedRegistryItem = new DefaultDeviceRegistryItem<String, TVINFO>(registeredDevice.m_szMAC);
				deviceItems.remove(removedRegistryItem);
				DeviceRegistryListener[] listeners = new DeviceRegistryListener[registryListeners.size()];
				registryListeners.toArray(listeners);
				logger.config("Remote device removed, calling listeners.");
				for (DeviceRegistryListener listener : listeners) {
					listener.deviceRemoved(this, device);
				}
				result = true;
			}
		}
		return result;
	}

	public void removeAllDevices() {
		logger.entering(this.getClass().getSimpleName(), "removeAllDevices");
		// The snapshot is taken first because removeDevice changes deviceItems while this loop
		// runs; each removal sends its own deviceRemoved.
		Collection<TVINFO> allDevices = getDevices();
		synchronized (mutex) {
			for (TVINFO device: allDevices) {
				removeDevice(device);
			}
		}
	}

	public TVINFO getDevice(String udn) {
		synchronized (mutex) {
			return getDeviceHelper(udn);
		}
	}

	public Collection<TVINFO> getDevices() {
		// Returns a copy, so callers can iterate it while the registry changes.
		Collection<TVINFO> devices = new HashSet<TVINFO>();
		synchronized (mutex) {
			for (DefaultDeviceRegistryItem<String, TVINFO> item : deviceItems) {
				devices.add(item.getItem());
			}
		}
		return devices;
	}

	/**
	 * Linear scan by MAC that takes no lock; getDevice wraps it in the mutex. Returns null when
	 * nothing matches.
	 */
	protected TVINFO getDeviceHelper(String udn) {

		for (DefaultDeviceRegistryItem<String, TVINFO> item : deviceItems) {
			TVINFO device = item.getItem();
			if (device.m_szMAC.equals(udn)) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Protected so a subclass can change what counts as unchanged; a true result makes update skip
	 * the replacement and the deviceUpdated calls.
	 */
	protected boolean isEqualsDevices(TVINFO device1,TVINFO device2) {
		return device1.totallyEqual(device2);
	}

}
