package com.samsung.smartview.service.discovery;

/**
 * Discovery lifecycle: search may be called many times, and shutdown is the final call.
 */
public interface DeviceDiscoveryService {


	
	/**
	 * Start query to search devices
	 */
	void search();

	/**
	 * Last call, stop listening to device events.
	 */
	void shutdown();

	/**
	 * @return deviceRegistry
	 */
	DeviceRegistry getDeviceRegistry();
	
	/**
	 * @return state of search service
	 */
	boolean isSearchInProgress();
}
