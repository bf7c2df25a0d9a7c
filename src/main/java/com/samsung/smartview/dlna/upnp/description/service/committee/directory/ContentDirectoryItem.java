/*
 * Carries the three strings of a playable item: the res URL, the res protocolInfo and the
 * DIDL-Lite metadata. Plain mutable fields with no checks; each is null until set.
 */
package com.samsung.smartview.dlna.upnp.description.service.committee.directory;

/**
 * An item to play: its res URL, res protocolInfo and DIDL-Lite metadata.
 */
public class ContentDirectoryItem {

	private String resProtocolInfo;
	private String resValue;
	private String uriMetaData;

	public String getResProtocolInfo() {
		return resProtocolInfo;
	}

	public void setResProtocolInfo(String resProtocolInfo) {
		this.resProtocolInfo = resProtocolInfo;
	}

	public String getResValue() {
		return resValue;
	}

	public void setResValue(String resValue) {
		this.resValue = resValue;
	}

	public String getUriMetaData() {
		return uriMetaData;
	}

	public void setUriMetaData(String uriMetaData) {
		this.uriMetaData = uriMetaData;
	}
}
