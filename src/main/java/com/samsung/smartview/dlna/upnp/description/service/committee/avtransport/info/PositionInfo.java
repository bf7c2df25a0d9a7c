package com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info;

/**
 * What GetPositionInfo reports: elapsed time and track length, both "H:MM:SS".
 */
public class PositionInfo {

	private final String relTime;
	private final String trackDuration;

	public PositionInfo(String relTime, String trackDuration) {
		this.relTime = relTime;
		this.trackDuration = trackDuration;
	}

	public String getRelTime() {
		return relTime;
	}

	public String getTrackDuration() {
		return trackDuration;
	}
}
