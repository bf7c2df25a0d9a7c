/*
 * Wraps a discovered AVTransport service and runs its standard actions. The constructor copies the
 * device and URLs, and each public method runs one action through send. send looks up the action,
 * sets InstanceID and the extra in arguments, executes it, and returns that same action. The query
 * methods then read its out arguments into MediaInfoItem, TransportInfo or PositionInfo. Command
 * methods return nothing, and failures surface as the declared exceptions.
 */
package com.samsung.smartview.dlna.upnp.description.service.committee.avtransport;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPActionExecutor;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.MediaInfoItem;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.PositionInfo;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.TransportInfo;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;

import java.util.logging.Logger;

/**
 * AVTransport service built from a service that was already discovered. Each call fills the in
 * arguments of the named action (UPnP standard names) and sends it through UPnPActionExecutor.
 */
public class AVTransportService extends UPnPDeviceService {

	private static final Logger logger = Logger.getLogger(AVTransportService.class.getName());

	private static final String ARG_INSTANCE_ID = "InstanceID";

	public AVTransportService(UPnPDeviceService service) {
		// Copies the device, the SCPD, control and event URLs, the service id and the type from
		// the discovered service.
		super();
		this.setDevice(service.getDevice());
		this.setScpdUrl(service.getScpdUrl());
		this.setControlUrl(service.getControlUrl());
		this.setEventSubUrl(service.getEventSubUrl());
		this.setServiceId(service.getServiceId());
		this.setServiceType(service.getServiceType());
	}

	/**
	 * Sends the action with InstanceID and the given name/value pairs; a missing action throws
	 * ACTION_ERROR_INVALID_ACTION.
	 */
	private UPnPAction send(String actionName, int instanceId, String... namesAndValues)
			throws ProcessableException, UPnPActionException {
		UPnPAction action = getAction(actionName);
		if (action == null) {
			logger.severe("There is no " + actionName + " action in this device.");
			throw new UPnPActionException(UPnPActionException.ACTION_ERROR_INVALID_ACTION);
		}
		// InstanceID is always set from the parameter, before the named pairs.
		action.getInArgument(ARG_INSTANCE_ID).setValue(Integer.toString(instanceId));
		// Pairs are read as name then value, and an odd trailing name without a value is skipped.
		// Example: ("Unit", "REL_TIME", "Target", "0:01:30") sets two arguments over i = 0 and i =
		// 2.
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			action.getInArgument(namesAndValues[i]).setValue(namesAndValues[i + 1]);
		}
		new UPnPActionExecutor(action).execute();
		// The action just executed is returned, so callers read its out arguments from it.
		return action;
	}

	private static String out(UPnPAction action, String name) {
		// Gives null when the action declares no such out argument, so a missing field comes back
		// null instead of failing.
		return action.getOutArgument(name) != null ? action.getOutArgument(name).getValue() : null;
	}

	public void play(int instanceId, String speed) throws ProcessableException, UPnPActionException {
		// The speed is passed through as given, e.g. "1" for normal playback.
		send("Play", instanceId, "Speed", speed);
	}

	public void pause(int instanceId) throws ProcessableException, UPnPActionException {
		send("Pause", instanceId);
	}

	public void stop(int instanceId) throws ProcessableException, UPnPActionException {
		send("Stop", instanceId);
	}

	public void seek(int instanceId, String unit, String target) throws ProcessableException, UPnPActionException {
		// Unit and target go through unchanged, e.g. unit "REL_TIME" with target "0:01:30".
		send("Seek", instanceId, "Unit", unit, "Target", target);
	}

	public void setAvTransportUri(int instanceId, String uri, String metaData)
			throws ProcessableException, UPnPActionException {
		// The URI and its metadata are set together in one action.
		send("SetAVTransportURI", instanceId, "CurrentURI", uri, "CurrentURIMetaData", metaData);
	}

	public MediaInfoItem getMediaInfo(int instanceId) throws ProcessableException, UPnPActionException {
		UPnPAction action = send("GetMediaInfo", instanceId);
		MediaInfoItem item = new MediaInfoItem();
		item.setCurrentUri(out(action, "CurrentURI"));
		item.setCurrentUriMetaData(out(action, "CurrentURIMetaData"));
		item.setMediaDuration(out(action, "MediaDuration"));
		return item;
	}

	public TransportInfo getTransportInfo(int instanceId) throws ProcessableException, UPnPActionException {
		UPnPAction action = send("GetTransportInfo", instanceId);
		// Arguments follow the TransportInfo constructor order: state, status, speed.
		return new TransportInfo(out(action, "CurrentTransportState"), out(action, "CurrentTransportStatus"),
				out(action, "CurrentSpeed"));
	}

	public PositionInfo getPositionInfo(int instanceId) throws ProcessableException, UPnPActionException {
		UPnPAction action = send("GetPositionInfo", instanceId);
		// RelTime comes first, then TrackDuration, matching the PositionInfo constructor.
		return new PositionInfo(out(action, "RelTime"), out(action, "TrackDuration"));
	}
}
