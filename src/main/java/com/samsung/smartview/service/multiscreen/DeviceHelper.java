/*
 * Static accessors that read a device's "UDN" and "DUID" attributes by key. The registry itself
 * matches devices on getId(), not on these attributes.
 */
package com.samsung.smartview.service.multiscreen;

import com.samsung.multiscreen.device.Device;

public class DeviceHelper {

	public static final String DEVICE_ATTRIBUTE_UDN = "UDN";

	public static final String DEVICE_ATTRIBUTE_DUID = "DUID";

	public static String getUdn(Device device) {

		return device.getAttribute(DEVICE_ATTRIBUTE_UDN);
	}

	public static String getDuid(Device device) {

		return device.getAttribute(DEVICE_ATTRIBUTE_DUID);
	}

}
