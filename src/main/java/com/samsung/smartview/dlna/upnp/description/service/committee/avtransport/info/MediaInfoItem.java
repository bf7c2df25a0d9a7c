/*
 * Carries three strings read from a GetMediaInfo reply. A field is null when the reply's action
 * had no such out argument. Plain mutable fields with no checks.
 */
package com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info;

/**
 * What GetMediaInfo reports about the renderer's current media.
 */
public class MediaInfoItem {

	private String currentUri;
	private String currentUriMetaData;
	private String mediaDuration;

	public String getCurrentUri() {
		return currentUri;
	}

	public void setCurrentUri(String currentUri) {
		this.currentUri = currentUri;
	}

	public String getCurrentUriMetaData() {
		return currentUriMetaData;
	}

	public void setCurrentUriMetaData(String currentUriMetaData) {
		this.currentUriMetaData = currentUriMetaData;
	}

	public String getMediaDuration() {
		return mediaDuration;
	}

	public void setMediaDuration(String mediaDuration) {
		this.mediaDuration = mediaDuration;
	}
}
