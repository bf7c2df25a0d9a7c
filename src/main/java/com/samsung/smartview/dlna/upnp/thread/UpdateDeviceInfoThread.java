/*
 * Fetches a device's description from the location that its UPnP info reports. An
 * HttpTcpSenderForDeviceInfo does the request, and its handler, a UPnPDeviceDescription that holds
 * the device and the registry, gets the reply. Any exception is logged, and the run then ends.
 */
package com.samsung.smartview.dlna.upnp.thread;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDeviceDescription;
import com.samsung.smartview.dlna.upnp.discovery.register.DLNADeviceRegistryImpl;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSender;
import com.samsung.smartview.dlna.upnp.http.send.HttpTcpSenderForDeviceInfo;

import java.util.logging.Logger;

public final class UpdateDeviceInfoThread implements Runnable {

	private static final Logger logger = Logger.getLogger(UpdateDeviceInfoThread.class.getName());

	private final DLNADeviceRegistryImpl deviceManager;
	private final UPnPDevice device;

	public UpdateDeviceInfoThread(UPnPDevice device, DLNADeviceRegistryImpl deviceManager) {
		this.deviceManager = deviceManager;
		this.device = device;
	}

	@Override
	public void run() {

		try {
			HttpRequestSender sender = new HttpTcpSenderForDeviceInfo(device.getUPnPInfo().getLocation());
			// The handler must be set before sendData(), which passes the reply to it.
			HttpRequestSendHandler handler = new UPnPDeviceDescription(device, deviceManager);
			sender.setSenderHandler(handler);
			sender.sendData();

		} catch (Exception e) {
			logger.severe(e.getMessage());
		}
	}

}
