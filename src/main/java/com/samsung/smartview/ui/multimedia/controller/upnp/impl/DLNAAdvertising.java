/*
 * Switches the phone between two roles: a DLNA source whose events the TV sends back, and the
 * Twonky server. It uses three services that it looks up by name from the Context. start launches
 * the DLNA web server service, then on a one-shot background thread stops Twonky, starts the DLNA
 * event manager and subscribes to the TV's AVTransport eventing. stop stops the web server service
 * and restarts Twonky in the background. Each call first interrupts any task left over from the
 * previous call, then submits its own.
 */
package com.samsung.smartview.ui.multimedia.controller.upnp.impl;

import android.content.Context;
import android.content.Intent;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.webserver.DLNAWebServerService;
import com.samsung.smartview.service.twonky.TwonkyService;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class DLNAAdvertising {

	private static final String CLASS_NAME = DLNAAdvertising.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final Context ctx;
	private final DLNAService dlnaService;
	private final TwonkyService twonkyService;
	private final MultiMediaQueueTimer queueTimer;
	
	/**
	 * Single-use executor for the latest start or stop task. Each call replaces it and shuts it
	 * down right after submitting, so its thread ends once the task finishes.
	 */
	private ExecutorService exec;
	/**
	 * Holds the poller that waits for the AVTransport subscription id. It is volatile because
	 * start tasks, each on its own executor thread, read and replace it.
	 */
	private volatile ExecutorService subscribeExec;

	public DLNAAdvertising(Context ctx) {
		this.ctx = ctx;
		// Custom service names, so the Context passed in must be one that serves them under these
		// keys.
		this.dlnaService = (DLNAService) ctx.getSystemService("com.samsung.companion.DLNA_SERVICE");
		this.twonkyService = (TwonkyService) ctx.getSystemService("com.samsung.companion.TWONKY_CONTROLLER");
		this.queueTimer = (MultiMediaQueueTimer) ctx.getSystemService("com.samsung.companion.MULTI_MEDIA_QUEUE_TIMER");
	}

	public void start() {
		logger.info("start");
		startDLNAWebServer();
		// Interrupts a start or stop task from the previous call that is still pending or running,
		// before this call's task is queued.
		if (exec != null && !exec.isShutdown()) {
			exec.shutdownNow();
		}
		exec = Executors.newSingleThreadExecutor();
		exec.submit(new AdvertisingStartTask());
		// shutdown still lets the submitted task run. It only stops the executor from taking more
		// work and lets its thread exit afterwards.
		exec.shutdown();
	}
	
	public void stop() {
		logger.info("stop");
		stopDLNAWebServer();
		if (exec != null && !exec.isShutdown()) {
			exec.shutdownNow();
		}
		exec = Executors.newSingleThreadExecutor();
		exec.submit(new AdvertisingStopTask());
		exec.shutdown();
	}
	
        private void startDLNAWebServer() {
		logger.info("startDLNAWebServer");
		Intent webServerService = new Intent(ctx, DLNAWebServerService.class);
		ctx.startService(webServerService);
	}
	
        private void stopDLNAWebServer() {
		logger.info("stopDLNAWebServer");
		Intent webServerService = new Intent(ctx, DLNAWebServerService.class);
		ctx.stopService(webServerService);
	}
	
	private final class AdvertisingStartTask implements Runnable {
		@Override
		public void run() {
			// Acts only while the event manager is stopped. A repeated start while eventing
			// already runs does no more than the web server start.
			if (dlnaService.getEventManager().isStopped()) {
				if (twonkyService.isReady()) {
					logger.info("Stopping Twonky...");
					int tryCount = 0;
					// stopServer is called before the count is checked. Consecutive failures
					// therefore give at most five calls with four one-second sleeps (tryCount 0 to
					// 4). The log line after the loop is written whether or not Twonky actually
					// stopped.
					while (!twonkyService.stopServer() && tryCount < 4) {
						logger.info("Stoppping Twonky attempt" + (tryCount + 1));
						try {
							// An interrupt ends only the current sleep; the attempt is still
							// counted and the loop continues.
							TimeUnit.MILLISECONDS.sleep(1000);
						} catch (InterruptedException e) {}
						++tryCount;
					}
					logger.info("Twonky stopped. Start receive server...");
				}
				logger.info("Start DLNA Event Listner...");
				dlnaService.getEventManager().start();
				final AVTransportService transportService = (AVTransportService) dlnaService.getRemoteDevice().getService("urn:upnp-org:serviceId:AVTransport");
				if (transportService != null) {
					logger.info("Subscribe eventing for service: " + transportService.getServiceType());
					dlnaService.getEventManager().addServiceToBeRegistered(transportService);
					// A poller from an earlier start may still be waiting for an id. Interrupting
					// it makes its sleep throw, and that ends its task.
					if (subscribeExec != null) {
						subscribeExec.shutdownNow();
					}
					// The local copy makes the submit and shutdown below act on this executor,
					// even if another start replaces the field in the meantime.
					final ExecutorService exec = subscribeExec = Executors.newSingleThreadExecutor();
					exec.submit(new Runnable() {
						@Override
						public void run() {
							// wait until the TV has assigned a subscription id
							while (transportService.getSubscribeId() == null) {
								try {
									TimeUnit.MILLISECONDS.sleep(100);
								} catch (InterruptedException e) {
									return;
								}
							}
							// The media listener's subscription uses the service's subscription
							// id, so it is requested only after the loop sees a non-null one.
							queueTimer.getTvMediaListener().subscribe();
						}
					});
					exec.shutdown();
				}
				logger.info("EventManager started and AVTransport Eventing subscribed at TV");
			}
		}
	}

	private final class AdvertisingStopTask implements Runnable {
		@Override
		public void run() {
			// Only restarts Twonky. The event manager and any subscription poller are left as they
			// are.
			twonkyService.startServer();
		}
	}
}
