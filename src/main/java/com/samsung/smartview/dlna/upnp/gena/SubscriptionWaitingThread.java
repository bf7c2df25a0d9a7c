/*
 * Loops until the event manager reports that it has stopped, taking each waiting service from the
 * manager and starting a subscribe request for it on a new single-thread executor.
 */
package com.samsung.smartview.dlna.upnp.gena;

import com.samsung.smartview.dlna.DLNAEventManager;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class SubscriptionWaitingThread implements Runnable {
	
	private final static Logger logger = Logger.getLogger(SubscriptionWaitingThread.class.getName());
	private final DLNAEventManager eventManager;
	
	public SubscriptionWaitingThread(DLNAEventManager eventManager) {
		this.eventManager = eventManager;
	}

	@Override
	public void run() {
		logger.info("started");
		while(!eventManager.isStopped()) {
			try {
				// takeWaitingService can throw InterruptedException; the interrupt is logged and
				// the loop checks isStopped again.
				UPnPDeviceService service = eventManager.takeWaitingService();
				logger.info("New service need to be subscribed: " + service.getServiceType());
				ExecutorService execService = Executors.newSingleThreadExecutor();
				// Each subscription runs on its own thread
				execService.submit(new SubscriptionRequestThread(service, eventManager, true));
				// shutdown lets the submitted request finish and then lets the executor's thread
				// end, so one thread does not remain for each service.
				execService.shutdown();
				
			} catch (InterruptedException ie) {
				logger.severe(ie.getMessage());
			}
		}
		logger.info("done");
	}
}
