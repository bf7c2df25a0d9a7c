package com.samsung.smartview.dlna.upnp.description.service.committee.directory;

import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;

/**
 * ContentDirectory service built from a service that was already discovered; no action is used.
 */
public class ContentDirectoryService extends UPnPDeviceService {

	public ContentDirectoryService(UPnPDeviceService service) {
		super();
		this.setDevice(service.getDevice());
		this.setScpdUrl(service.getScpdUrl());
		this.setControlUrl(service.getControlUrl());
		this.setEventSubUrl(service.getEventSubUrl());
		this.setServiceId(service.getServiceId());
		this.setServiceType(service.getServiceType());
	}
}
