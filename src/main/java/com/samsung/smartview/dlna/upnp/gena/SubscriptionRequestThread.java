/*
 * Runs one subscribe or unsubscribe exchange for a service on the calling thread. It creates a TCP
 * sender for the service's event URL, attaches a SubscriptionRequestSender as the handler and
 * sends. If the service is flagged as subscribed afterwards, it is handed to the event manager for
 * renewal.
 */
package com.samsung.smartview.dlna.upnp.gena;

import com.samsung.smartview.dlna.DLNAEventManager;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSender;
import com.samsung.smartview.dlna.upnp.http.send.HttpTcpSenderForSubscriber;

import java.util.logging.Logger;

public class SubscriptionRequestThread implements Runnable {

	private final static Logger logger = Logger.getLogger(SubscriptionRequestThread.class.getName());
	
	private final UPnPDeviceService service;
	private final DLNAEventManager eventManager;
	private final boolean wantToSubscribe;
	
	public SubscriptionRequestThread(UPnPDeviceService service, DLNAEventManager eventManager, boolean wantToSubscribe) {
		this.service = service;
		this.eventManager = eventManager;
		this.wantToSubscribe = wantToSubscribe;
	}
	
	@Override
	public void run() {
		logger.info("New service will be subscribed");
		try {
			HttpRequestSender sender = new HttpTcpSenderForSubscriber(service.getEventSubUrl());
			logger.info("Event sub url: " + service.getEventSubUrl());
			HttpRequestSendHandler handler = new SubscriptionRequestSender(service, eventManager.getLocalAddress(), wantToSubscribe);
			sender.setSenderHandler(handler);
			sender.sendData();
			// The flag is read only after sendData returns, so it reflects any state the response
			// handling set.
			if(service.isSubscribed()) {
				eventManager.addServiceToBeRenewing(service);
			}
		} catch (Exception e) {
			logger.severe(e.getMessage());
		}
		logger.info("done");
	}
}
