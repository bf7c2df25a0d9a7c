/*
 * Adapts the discovery service to the registry: shutdownRegistryItem stops the device registry
 * first and then the discovery service itself.
 */
package com.samsung.smartview.app;

import android.content.Context;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.service.discovery.DeviceDiscoveryServiceImpl;

class CompanionDeviceDiscoveryService extends DeviceDiscoveryServiceImpl implements ServiceRegistryItem {

	CompanionDeviceDiscoveryService(final Context context) {
		super(context);
	}

	@Override
	public void shutdownRegistryItem() {
		getDeviceRegistry().shutdown();
		shutdown();
	}

}
