/*
 * Starts device discovery, reports whether a search is running, and exposes the resulting
 * registry.
 */
package com.samsung.smartview.service.multiscreen;

public interface MultiScreenService {

	void shutdown();

	void search();

	boolean isSearchInProgress();

	DeviceRegistry getDeviceRegistry();

}
