package com.samsung.smartview.dlna.upnp.description.device;

/**
 * Facts about devices read from their description.
 */
public final class UPnPDeviceHelper {

	private static final String GATEWAY_DEVICE_TYPE = "urn:schemas-upnp-org:device:InternetGatewayDevice:";

	private UPnPDeviceHelper() {
	}

	/** An internet gateway (router): its services are not fetched. */
	public static boolean isDeviceGateway(UPnPDevice device) {
		String type = device.getUPnPInfo().getDeviceType();
		return type != null && type.startsWith(GATEWAY_DEVICE_TYPE);
	}
}
