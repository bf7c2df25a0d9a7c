package com.samsung.smartview.dlna;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.exception.AbnormalException;
import com.samsung.smartview.dlna.upnp.gena.SubscriptionRequestReceiver;
import com.samsung.smartview.dlna.upnp.gena.SubscriptionWaitingThread;
import com.samsung.smartview.dlna.upnp.gena.event.GenaEventController;
import com.samsung.smartview.dlna.upnp.http.receive.HttpTcpReceiver;
import com.samsung.smartview.dlna.upnp.thread.ReceiveServer;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * GENA side of the phone: receives NOTIFY events on port 8090 and hands them to the event
 * controller; subscribes the services queued for it and renews them before their timeout.
 */
public class DLNAEventManager {

	private static final Logger logger = Logger.getLogger(DLNAEventManager.class.getName());

	public static final int EVENT_PORT = 8090;
	/** Renewal period when the TV's timeout is infinite or unreadable, in seconds. */
	private static final int DEFAULT_RENEW_SECONDS = 300;

	private final InetAddress localAddress;
	private final GenaEventController eventController = new GenaEventController();
	private final BlockingQueue<UPnPDeviceService> waitingServices = new LinkedBlockingQueue<UPnPDeviceService>();
	private ScheduledExecutorService renewer;
	private ExecutorService waiter;
	private ReceiveServer receiveServer;
	private volatile boolean stopped = true;

	public DLNAEventManager(InetAddress localAddress) {
		this.localAddress = localAddress;
	}

	public synchronized void start() {
		if (!stopped) {
			return;
		}
		stopped = false;
		HttpTcpReceiver receiver = new HttpTcpReceiver(localAddress, EVENT_PORT);
		receiver.setReceiveHandler(new SubscriptionRequestReceiver(eventController));
		receiveServer = new ReceiveServer();
		receiveServer.setReceiver(receiver);
		try {
			receiveServer.startServer();
		} catch (AbnormalException e) {
			logger.severe(e.getMessage());
			stopped = true;
			return;
		}
		renewer = Executors.newSingleThreadScheduledExecutor();
		waiter = Executors.newSingleThreadExecutor();
		waiter.submit(new SubscriptionWaitingThread(this));
	}

	public synchronized void stop() {
		stopped = true;
		if (receiveServer != null) {
			receiveServer.stopServer();
		}
		if (renewer != null) {
			renewer.shutdownNow();
		}
		if (waiter != null) {
			waiter.shutdownNow();
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	public GenaEventController getEventController() {
		return eventController;
	}

	public InetAddress getLocalAddress() {
		return localAddress;
	}

	/** Queues a service to be subscribed by the waiting thread. */
	public void addServiceToBeRegistered(UPnPDeviceService service) {
		waitingServices.add(service);
	}

	public UPnPDeviceService takeWaitingService() throws InterruptedException {
		return waitingServices.take();
	}

	/** Queues the service again at half its subscription timeout, so its SID is renewed. */
	public void addServiceToBeRenewing(final UPnPDeviceService service) {
		int seconds = DEFAULT_RENEW_SECONDS;
		try {
			seconds = Math.max(1, Integer.parseInt(service.getSubscribeTimeout()) / 2);
		} catch (NumberFormatException e) {
			// "infinite" or absent: the default period
		}
		ScheduledExecutorService current = renewer;
		if (current != null && !stopped) {
			current.schedule(new Runnable() {
				@Override
				public void run() {
					addServiceToBeRegistered(service);
				}
			}, seconds, TimeUnit.SECONDS);
		}
	}
}
