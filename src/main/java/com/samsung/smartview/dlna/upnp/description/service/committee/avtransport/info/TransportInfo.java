/*
 * An immutable triple read from a GetTransportInfo reply. Any part may be null when the action had
 * no matching out argument.
 */
package com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info;

/**
 * What GetTransportInfo reports: state (PLAYING, STOPPED, ...), status and speed.
 */
public class TransportInfo {

	private final String currentTransportState;
	private final String currentTransportStatus;
	private final String currentSpeed;

	public TransportInfo(String state, String status, String speed) {
		this.currentTransportState = state;
		this.currentTransportStatus = status;
		this.currentSpeed = speed;
	}

	public String getCurrentTransportState() {
		return currentTransportState;
	}

	public String getCurrentTransportStatus() {
		return currentTransportStatus;
	}

	public String getCurrentSpeed() {
		return currentSpeed;
	}

	@Override
	public String toString() {
		// Joins the three parts with slashes, e.g. "PLAYING/OK/1". A missing part prints as
		// "null".
		return currentTransportState + "/" + currentTransportStatus + "/" + currentSpeed;
	}
}
