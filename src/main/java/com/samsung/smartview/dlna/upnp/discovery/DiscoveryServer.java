/*
 * Runs SSDP discovery: one receiver joins the UPnP multicast group on port 1900 and passes
 * incoming packets to an SsdpRemoteHostsListener, while one or more senders transmit search
 * requests over UDP on a schedule set by an HttpSendEvent. Every start and stop method locks the
 * shared mutex. Each start first stops whatever servers of the same kind are running, so a
 * repeated call replaces them rather than adding more. Setup errors are logged and swallowed,
 * which leaves the server list empty instead of reporting failure to the caller.
 */
package com.samsung.smartview.dlna.upnp.discovery;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.discovery.ssdp.SsdpHttpConstants;
import com.samsung.smartview.dlna.upnp.discovery.ssdp.SsdpRemoteHostsListener;
import com.samsung.smartview.dlna.upnp.exception.AbnormalException;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataHandler;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataReceiver;
import com.samsung.smartview.dlna.upnp.http.receive.HttpUdpReceiver;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSender;
import com.samsung.smartview.dlna.upnp.http.send.HttpSendEvent;
import com.samsung.smartview.dlna.upnp.http.send.HttpUdpRequestSender;
import com.samsung.smartview.dlna.upnp.thread.CommonServer;
import com.samsung.smartview.dlna.upnp.thread.ReceiveServer;
import com.samsung.smartview.dlna.upnp.thread.SendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DiscoveryServer {

	private static final Logger logger = Logger.getLogger(DiscoveryServer.class.getName());

	/**
	 * Packet count used only by the single-argument startSearchServer, which always sends a
	 * time-limited series of this many packets.
	 */
	private static final int DISCOVERY_PACKETS_DEFAULT_LIMIT = 3;
	private static final int REDISCOVERY_DELAY = 1500;

	private List<CommonServer> receiversList;
	private List<CommonServer> sendersList;

	private final DLNAService dlnaService;
	private final Object mutex = new Object();

	/**
	 * Volatile so that isServerListening can read it without taking the mutex; only the receive
	 * start and stop methods write it.
	 */
	private volatile boolean isServerListening;

	public DiscoveryServer(DLNAService dlnaService) {
		this.dlnaService = dlnaService;
	}

	public void startReceiveServer() {
		synchronized (mutex) {
			// stopReceiveServer takes the same mutex again, which the reentrant monitor allows; it
			// stops the old receivers and clears the flag before a new receiver is built.
			if (receiversList != null) {
				stopReceiveServer();
			}

			receiversList = new ArrayList<CommonServer>();

			try {
				HttpDataReceiver receiver = new HttpUdpReceiver(SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS, dlnaService.getLocalConnAddress(), 1900);
				HttpDataHandler handler = new SsdpRemoteHostsListener(dlnaService.getDeviceManager(), dlnaService.getAdvertiseServer(), dlnaService.getLocalConnAddress(),
																			   new SsdpRemoteHostsListener.NotificationFilter(false, true, true, true));
				receiver.setReceiveHandler(handler);
				ReceiveServer receiveServer = new ReceiveServer();
				receiveServer.setReceiver(receiver);
				receiveServer.startServer();
				receiversList.add(receiveServer);
				// Reached only when every earlier step returned without throwing, so the flag
				// means a receiver was actually started.
				isServerListening = true;
			} catch (AbnormalException abe) {
				logger.severe(abe.getMessage());
			} catch (Exception e) {
				logger.severe(e.getMessage());
			}
		}
	}

	public void startSearchServer(HttpRequestSendHandler requestHandler) {
		synchronized (mutex) {
			if (sendersList != null) {
				stopSearchAllServer();
			}

			sendersList = new ArrayList<CommonServer>();
			try {
				HttpRequestSender sender = new HttpUdpRequestSender(SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS,
						dlnaService.getLocalConnAddress(), 1900);
				sender.setSenderHandler(requestHandler);
				SendServer sendServer = new SendServer();
				// This overload always uses the limited type, with the default delay and the
				// default count of three packets.
				sendServer.setSender(sender, new HttpSendEvent(HttpSendEvent.SendEventType.SEND_EVENT_TYPE_TIME_LIMITED, REDISCOVERY_DELAY, DISCOVERY_PACKETS_DEFAULT_LIMIT));
				sendServer.startServer();
				sendersList.add(sendServer);
			} catch (AbnormalException abe) {
				logger.severe(abe.getMessage());
			} catch (Exception e) {
				logger.severe(e.getMessage());
			}
		}
	}

	public void startSearchServer(int packetsLimit, HttpRequestSendHandler requestHandler) {
		synchronized (mutex) {
			if (sendersList != null) {
				stopSearchAllServer();
			}

			sendersList = new ArrayList<CommonServer>();
			try {
				HttpRequestSender sender = new HttpUdpRequestSender(SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS,
						dlnaService.getLocalConnAddress(), 1900);
				sender.setSenderHandler(requestHandler);
				SendServer sendServer = new SendServer();
				// A limit of -1 switches to the unlimited type, while any other value stays
				// limited; for example 5 gives TIME_LIMITED with a count of 5, and -1 gives
				// TIME_UNLIMITED with -1 passed as the count.
				sendServer.setSender(sender, new HttpSendEvent(
						packetsLimit == -1 ? HttpSendEvent.SendEventType.SEND_EVENT_TYPE_TIME_UNLIMITED : HttpSendEvent.SendEventType.SEND_EVENT_TYPE_TIME_LIMITED, REDISCOVERY_DELAY, packetsLimit));
				sendServer.startServer();
				sendersList.add(sendServer);
			} catch (AbnormalException abe) {
				logger.severe(abe.getMessage());
			} catch (Exception e) {
				logger.severe(e.getMessage());
			}
		}
	}

	/**
	 * A call with exactly one handler resolves to the fixed-arity overload above; this one is
	 * chosen for zero or several handlers.
	 */
	public void startSearchServer(int packetsLimit, HttpRequestSendHandler... requestHandlers) {
		synchronized (mutex) {
			if (sendersList != null) {
				stopSearchAllServer();
			}

			sendersList = new ArrayList<CommonServer>();

			// Each handler gets its own sender and SendServer. A failure for one handler is logged
			// and the loop goes on, so the rest still start; with no handlers the list stays
			// empty.
			for (HttpRequestSendHandler requestHandler : requestHandlers) {
				try {
					HttpRequestSender sender = new HttpUdpRequestSender(SsdpHttpConstants.DEFAULT_UPNP_MULTICAST_ADDRESS,
							dlnaService.getLocalConnAddress(), 1900);
					sender.setSenderHandler(requestHandler);
					SendServer sendServer = new SendServer();
					sendServer.setSender(sender, new HttpSendEvent(
							packetsLimit == -1 ? HttpSendEvent.SendEventType.SEND_EVENT_TYPE_TIME_UNLIMITED : HttpSendEvent.SendEventType.SEND_EVENT_TYPE_TIME_LIMITED, REDISCOVERY_DELAY, packetsLimit));
					sendServer.startServer();
					sendersList.add(sendServer);
				} catch (AbnormalException abe) {
					logger.severe(abe.getMessage());
				} catch (Exception e) {
					logger.severe(e.getMessage());
				}
			}
		}
	}

	public void stopReceiveServer() {
		synchronized (mutex) {
			if (receiversList != null) {
				for (CommonServer server : receiversList) {
					server.stopServer();
				}
			}
			// Set to null, not cleared, so the next start sees null and skips a redundant stop.
			receiversList = null;
			isServerListening = false;
		}
	}

	public void stopSearchAllServer() {
		synchronized (mutex) {
			if (sendersList != null) {
				for (CommonServer server : sendersList) {
					server.stopServer();
				}
			}
			sendersList = null;
		}
	}

	public boolean isServerListening() {
		return isServerListening;
	}

}
