package com.samsung.smartview.dlna.upnp.discovery.register;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.thread.UpdateDeviceInfoThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * Devices found by SSDP, keyed by uuid. A new device's description is fetched on a pool thread;
 * listeners hear of it once it is ready.
 */
public class DLNADeviceRegistryImpl implements DLNADeviceRegistry {

	private static final Logger logger = Logger.getLogger(DLNADeviceRegistryImpl.class.getName());

	/** Device types searched by the TV controls (renderer, TV agent, queue manager peers). */
	private static final String[] TV_DEVICE_TYPES = { "urn:schemas-upnp-org:device:MediaRenderer:",
			"urn:samsung.com:device:MainTVServer2:", "urn:samsung.com:device:MobileQueueManager:" };

	private final Map<String, UPnPDevice> devices = new ConcurrentHashMap<String, UPnPDevice>();
	private final List<DLNADeviceRegistryListener> listeners = new CopyOnWriteArrayList<DLNADeviceRegistryListener>();
	private final ExecutorService updater = Executors.newCachedThreadPool();

	@Override
	public UPnPDevice getDevice(String deviceUuid) {
		return deviceUuid == null ? null : devices.get(deviceUuid);
	}

	@Override
	public void deviceReady(UPnPDevice responseDevice) {
		String uuid = responseDevice.getUPnPInfo().getUuid();
		if (uuid == null || devices.get(uuid) != responseDevice) {
			return;
		}
		logger.info("Device ready: " + responseDevice);
		for (DLNADeviceRegistryListener listener : listeners) {
			listener.onDeviceReady(responseDevice);
		}
	}

	@Override
	public void removeDevice(String deviceUUID) {
		UPnPDevice removed = deviceUUID == null ? null : devices.remove(deviceUUID);
		if (removed != null) {
			for (DLNADeviceRegistryListener listener : listeners) {
				listener.onDeviceRemoved(removed);
			}
		}
	}

	@Override
	public void removeAllDevices() {
		for (String uuid : new ArrayList<String>(devices.keySet())) {
			removeDevice(uuid);
		}
	}

	/** Fetches the description of a known device again, unless a fetch is running. */
	@Override
	public void updateDevice(String deviceUuid) {
		UPnPDevice device = getDevice(deviceUuid);
		if (device == null || device.isProcessingRetrieve()) {
			return;
		}
		device.setProcessingRetrieve(true);
		updater.submit(new UpdateDeviceInfoThread(device, this));
	}

	/** Keeps the first device of a uuid; a device seen again keeps its services. */
	@Override
	public void addDevice(UPnPDevice newDevice) {
		String uuid = newDevice.getUPnPInfo().getUuid();
		if (uuid != null && !devices.containsKey(uuid)) {
			devices.put(uuid, newDevice);
		}
	}

	@Override
	public void addListener(DLNADeviceRegistryListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(DLNADeviceRegistryListener listener) {
		listeners.remove(listener);
	}

	@Override
	public Collection<UPnPDevice> getAllDevices() {
		return new ArrayList<UPnPDevice>(devices.values());
	}

	/** Ready devices of the renderer, TV agent and queue manager types. */
	@Override
	public Collection<UPnPDevice> getTVDevices() {
		List<UPnPDevice> result = new ArrayList<UPnPDevice>();
		for (UPnPDevice device : devices.values()) {
			String type = device.getUPnPInfo().getDeviceType();
			if (!device.isReadyToUse() || type == null) {
				continue;
			}
			for (String tvType : TV_DEVICE_TYPES) {
				if (type.startsWith(tvType)) {
					result.add(device);
					break;
				}
			}
		}
		return result;
	}
}
