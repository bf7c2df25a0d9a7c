package com.samsung.smartview.service.network.wifi;

/**
 * Told when the network comes up or goes down.
 */
public interface NetworkStateObserver {

	void onNetworkToggle(boolean available);
}
