package com.samsung.smartview.dlna.upnp.description.service.committee.connection;

/**
 * A renderer connection; AVTransport instance 0 unless PrepareForConnection gave another.
 */
public class ConnectionItem {

	private int avTransportId;

	public int getAvTransportId() {
		return avTransportId;
	}

	public void setAvTransportId(int avTransportId) {
		this.avTransportId = avTransportId;
	}
}
