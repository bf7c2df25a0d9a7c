/*
 * Runs multi-screen device discovery and keeps a DeviceRegistry filled with the results. search
 * raises a volatile flag and hands a single shared callback to Device.search. The callback's
 * onResult empties the registry and then adds every device found, and both onResult and onError
 * clear the flag so a later search can start. A network state handler is created with an observer
 * that only logs. shutdown stops that handler and leaves the registry untouched.
 */
package com.samsung.smartview.service.multiscreen;

import android.content.Context;

import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;
import com.samsung.smartview.service.network.wifi.NetworkStateHandler;
import com.samsung.smartview.service.network.wifi.NetworkStateObserver;

import java.util.List;
import java.util.logging.Logger;

public class MultiScreenServiceImpl implements MultiScreenService {

	private static final String CLASS_NAME = MultiScreenServiceImpl.class.getSimpleName();

	private final Logger logger = Logger.getLogger(MultiScreenServiceImpl.class.getName());

	private final DeviceRegistry deviceRegistry;

	private volatile boolean isSearchInProgress;

	private final Object mutex;

	private final DeviceAsyncResult<List<Device>> multipleCallback;

	private final NetworkStateHandler networkStateHandler;

	public MultiScreenServiceImpl(Context context) {
		this.deviceRegistry = new DefaultDeviceRegistryImpl();
		this.mutex = new Object();
		this.multipleCallback = new DeviceAsyncResult<List<Device>>() {

			@Override
			public void onResult(List<Device> result) {

				logger.entering(CLASS_NAME, "onResult");
				// Holding the service mutex keeps the empty-then-fill step from mixing with
				// another result. The registry is emptied first, so a device found again fires
				// deviceRemoved and then deviceAdded, never deviceUpdated.
				synchronized (mutex) {
					for (Device device : result) {
						logger.entering(CLASS_NAME, "onResult", device.toString());
					}

					deviceRegistry.removeAllDevices();
					deviceRegistry.addDevices(result);
				}

				logger.exiting(CLASS_NAME, "onResult");
				// The flag is cleared only after the registry holds the new results, so a caller
				// polling isSearchInProgress sees false only once they are in place.
				isSearchInProgress = false;
			}

			@Override
			public void onError(DeviceError error) {

				logger.entering(CLASS_NAME, "onError", error.toString());
				// Clearing the flag on error too keeps a failed search from blocking every later
				// call to search.
				isSearchInProgress = false;
			}
		};

		NetworkStateObserver networkChangeObserver = new NetworkStateObserver() {

			@Override
			public void onNetworkToggle(boolean available) {

				logger.info("onNetworkToggle");
				if (!available) {

					logger.info("onNetworkToggle, available = " + available);
				}
			}
		};

		this.networkStateHandler = new NetworkStateHandler(context, networkChangeObserver);
	}

	@Override
	public DeviceRegistry getDeviceRegistry() {

		return deviceRegistry;
	}

	@Override
	public void search() {

		logger.entering(CLASS_NAME, "search");

		// While a search is running, repeated calls do nothing, so at most one pending use of the
		// shared callback is started through this method.
		if (!isSearchInProgress) {
			isSearchInProgress = true;
			Device.search(multipleCallback);
		}
	}

	@Override
	public boolean isSearchInProgress() {

		return isSearchInProgress;
	}

	@Override
	public void shutdown() {

		// Stops only network monitoring; the device registry keeps its devices and listeners
		// unless it is shut down separately.
		networkStateHandler.shutdown();
	}
}
