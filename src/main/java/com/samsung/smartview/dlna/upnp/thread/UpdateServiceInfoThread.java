package com.samsung.smartview.dlna.upnp.thread;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceServiceDescription;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSender;
import com.samsung.smartview.dlna.upnp.http.send.HttpTcpSenderForServiceInfo;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

/**
 * Class of the thread upload device's service address.
 */
public class UpdateServiceInfoThread implements Runnable {

	private static final Logger logger = Logger.getLogger(UpdateServiceInfoThread.class.getName());

	private final CountDownLatch latch;

	private final UPnPDeviceService service;

	public UpdateServiceInfoThread(UPnPDeviceService service, CountDownLatch latch) {
		super();
		this.service = service;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			// The handler counts the latch down once it has the reply; a send that fails before
			// that counts it down here, so the device's wait ends.
			HttpRequestSender sender = new HttpTcpSenderForServiceInfo(service);
			HttpRequestSendHandler handler = new UPnPDeviceServiceDescription(service, latch);
			sender.setSenderHandler(handler);
			sender.sendData();

		} catch (Exception e) {
			logger.severe(e.getMessage());
			latch.countDown();
		}
	}
}
