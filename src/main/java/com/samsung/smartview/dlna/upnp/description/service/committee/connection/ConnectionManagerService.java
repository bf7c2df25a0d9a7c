/*
 * Wraps a discovered ConnectionManager service for two actions. GetProtocolInfo has its Sink
 * output split into a list of protocol strings. The optional PrepareForConnection has its
 * AVTransportID output turned into a ConnectionItem. Both go through action, which turns a missing
 * action into ACTION_ERROR_INVALID_ACTION before anything is sent. hasPrepareForConnectionAction
 * lets a caller check for the optional action first.
 */
package com.samsung.smartview.dlna.upnp.description.service.committee.connection;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.UPnPServiceStateVariable;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPActionExecutor;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;

import java.util.List;
import java.util.logging.Logger;

/**
 * ConnectionManager service built from a service that was already discovered.
 */
public class ConnectionManagerService extends UPnPDeviceService {

	private static final Logger logger = Logger.getLogger(ConnectionManagerService.class.getName());

	private static final String ACT_GET_PROTOCOL_INFO = "GetProtocolInfo";
	private static final String ACT_PREPARE_FOR_CONNECTION = "PrepareForConnection";

	public ConnectionManagerService(UPnPDeviceService service) {
		super();
		this.setDevice(service.getDevice());
		this.setScpdUrl(service.getScpdUrl());
		this.setControlUrl(service.getControlUrl());
		this.setEventSubUrl(service.getEventSubUrl());
		this.setServiceId(service.getServiceId());
		this.setServiceType(service.getServiceType());
	}

	/**
	 * Logs and throws instead of returning null, so callers always get an action to fill.
	 */
	private UPnPAction action(String name) throws UPnPActionException {
		UPnPAction action = getAction(name);
		if (action == null) {
			logger.severe("There is no " + name + " action in this device.");
			throw new UPnPActionException(UPnPActionException.ACTION_ERROR_INVALID_ACTION);
		}
		return action;
	}

	/** The protocols the renderer accepts (Sink, comma-separated). */
	public List<String> getSinkProtocolInfo() throws ProcessableException, UPnPActionException {
		UPnPAction action = action(ACT_GET_PROTOCOL_INFO);
		new UPnPActionExecutor(action).execute();
		// The Sink value is split on commas and each part trimmed; a null or empty Sink gives an
		// empty list. Example: "http-get:*:audio/mpeg:*, http-get:*:video/mp4:*" gives two
		// entries.
		return UPnPServiceStateVariable.getCSVStateVariableStrings(action.getOutArgument("Sink").getValue());
	}

	public boolean hasPrepareForConnectionAction() {
		// Only the parsed description is checked; nothing is sent to the device.
		return getAction(ACT_PREPARE_FOR_CONNECTION) != null;
	}

	public ConnectionItem prepareForConnection(String remoteProtocolInfo, String peerConnectionManager,
			int peerConnectionId, String direction) throws ProcessableException, UPnPActionException {
		UPnPAction action = action(ACT_PREPARE_FOR_CONNECTION);
		action.getInArgument("RemoteProtocolInfo").setValue(remoteProtocolInfo);
		action.getInArgument("PeerConnectionManager").setValue(peerConnectionManager);
		// The int is sent as its decimal string, e.g. -1 becomes "-1".
		action.getInArgument("PeerConnectionID").setValue(Integer.toString(peerConnectionId));
		action.getInArgument("Direction").setValue(direction);
		new UPnPActionExecutor(action).execute();
		ConnectionItem item = new ConnectionItem();
		// AVTransportID is parsed as a decimal int, so "0" gives instance 0, while a non-numeric
		// value makes parseInt throw NumberFormatException.
		item.setAvTransportId(Integer.parseInt(action.getOutArgument("AVTransportID").getValue()));
		return item;
	}
}
