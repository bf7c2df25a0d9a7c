/*
 * Receives registry changes; each callback gets the registry that changed and the affected TVINFO
 * device.
 */
package com.samsung.smartview.service.discovery;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public interface DeviceRegistryListener {

	void deviceAdded(DeviceRegistry registry, TVINFO device);

	void deviceRemoved(DeviceRegistry registry, TVINFO device);
	
	void deviceUpdated(DeviceRegistry registry, TVINFO device);

}
