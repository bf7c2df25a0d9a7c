/*
 * Adapts the Wi-Fi manager to the registry, mapping shutdownRegistryItem onto shutdown; the code
 * that registers the manager must call init itself.
 */
package com.samsung.smartview.app;

import android.content.Context;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.service.network.wifi.CustomWifiManager;

class CompanionWifiManager extends CustomWifiManager implements ServiceRegistryItem {
	CompanionWifiManager(final Context context) {
		super(context);
	}

	@Override
	public void shutdownRegistryItem() {
		shutdown();
	}
}
