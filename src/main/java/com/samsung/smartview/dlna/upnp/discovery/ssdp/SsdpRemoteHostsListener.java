/*
 * Dispatches each SSDP packet by its kind and by the filter's flags. An M-SEARCH for the queue
 * manager type or ssdp:all starts a search reply from this phone. A NOTIFY alive and a 200 search
 * response both go through found, which adds the device to the registry and starts a description
 * fetch when it is not ready. A NOTIFY byebye removes the device by uuid. The request branches are
 * tried before the response branch.
 */
package com.samsung.smartview.dlna.upnp.discovery.ssdp;

import com.samsung.smartview.dlna.upnp.advertise.AdvertiseServer;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.discovery.register.DLNADeviceRegistryImpl;
import com.samsung.smartview.dlna.upnp.http.data.HttpData;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataHandler;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

import java.net.InetAddress;
import java.util.logging.Logger;

/**
 * Handles what arrives on the SSDP port: searches for the phone's queue manager are answered
 * through the advertise server; alive notifications and search replies add the device to the
 * registry and fetch its description; byebye removes it.
 */
public class SsdpRemoteHostsListener implements HttpDataHandler {

	private static final Logger logger = Logger.getLogger(SsdpRemoteHostsListener.class.getName());

	private static final String QUEUE_MANAGER_TYPE = "urn:samsung.com:device:MobileQueueManager:1";

	private final DLNADeviceRegistryImpl deviceManager;
	private final AdvertiseServer advertiseServer;
	private final InetAddress localAddress;
	private final NotificationFilter filter;

	public SsdpRemoteHostsListener(DLNADeviceRegistryImpl deviceManager, AdvertiseServer advertiseServer,
			InetAddress localAddress, NotificationFilter filter) {
		this.deviceManager = deviceManager;
		this.advertiseServer = advertiseServer;
		this.localAddress = localAddress;
		this.filter = filter;
	}

	@Override
	public void process(HttpData httpData) {
		UPnPHttpRequest request = httpData.getRequest();
		UPnPHttpResponse response = httpData.getResponse();
		if (request != null && "M-SEARCH".equals(request.getCommand())) {
			String st = request.getHeaderValue("ST");
			// ST must match exactly, including version 1; any other version or type gets no reply.
			if (!filter.ignoreSearchRequests && (QUEUE_MANAGER_TYPE.equals(st) || "ssdp:all".equals(st))) {
				advertiseServer.startDeviceMSearchResponseSendServer(httpData.getRemoteAddress(), localAddress);
			}
		} else if (request != null && "NOTIFY".equals(request.getCommand())) {
			String nts = request.getHeaderValue("NTS");
			if ("ssdp:alive".equals(nts) && filter.alive) {
				found(request);
			} else if ("ssdp:byebye".equals(nts) && filter.byeBye) {
				// The device is parsed only to read its uuid for removal.
				UPnPDevice device = new SsdpRemoteHostSpecificRequest(request).parseDevice(localAddress);
				deviceManager.removeDevice(device.getUPnPInfo().getUuid());
			}
		} else if (response != null && filter.searchResponses
				&& "200".equals(response.getStatusCode())) {
			// Copies the response headers into a request object, so found reads LOCATION and the
			// other headers the same way for both kinds of message.
			UPnPHttpRequest headers = new UPnPHttpRequest();
			headers.setHeaderNames(response.getHeaderNames());
			headers.setHeaderValues(response.getHeaderValues());
			found(headers);
		}
	}

	private void found(UPnPHttpRequest headers) {
		// A message without LOCATION registers nothing.
		if (headers.getHeaderValue("LOCATION") == null) {
			return;
		}
		UPnPDevice device = new SsdpRemoteHostSpecificRequest(headers).parseDevice(localAddress);
		String uuid = device.getUPnPInfo().getUuid();
		// addDevice keeps the first device seen per uuid, so the registry's copy is looked up
		// again instead of using the freshly parsed one.
		deviceManager.addDevice(device);
		UPnPDevice known = deviceManager.getDevice(uuid);
		// Example: a second alive for a uuid whose fetch is still running finds the stored device
		// not ready, but updateDevice returns at once because processingRetrieve is set. A null
		// uuid is never stored, so known is null and nothing happens.
		if (known != null && !known.isReadyToUse()) {
			logger.config("New device " + uuid + " at " + device.getUPnPInfo().getLocation());
			deviceManager.updateDevice(uuid);
		}
	}

	/** Which SSDP messages are handled. */
	public static class NotificationFilter {
		/**
		 * True suppresses replies to searches, while the other three flags each enable handling of
		 * their message kind.
		 */
		private final boolean ignoreSearchRequests;
		private final boolean alive;
		private final boolean byeBye;
		private final boolean searchResponses;

		public NotificationFilter(boolean ignoreSearchRequests, boolean alive, boolean byeBye, boolean searchResponses) {
			this.ignoreSearchRequests = ignoreSearchRequests;
			this.alive = alive;
			this.byeBye = byeBye;
			this.searchResponses = searchResponses;
		}
	}
}
