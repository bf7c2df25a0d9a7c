/*
 * Declares a collection of TVINFO devices looked up by a uuid string, with add, update and remove
 * calls, change listeners and a shutdown step.
 */
package com.samsung.smartview.service.discovery;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.Collection;

public interface DeviceRegistry {

	Collection<TVINFO> getDevices();

	TVINFO getDevice(String uuid);

	void addDevice(TVINFO device);

	void addDevices(TVINFO[] devices);

	boolean update(TVINFO device);

	boolean removeDevice(TVINFO device);
	
	void removeAllDevices();

	void addListener(DeviceRegistryListener listener);

	void removeListener(DeviceRegistryListener listener);

	void shutdown();

}
