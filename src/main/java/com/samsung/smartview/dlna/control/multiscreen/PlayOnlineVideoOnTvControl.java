/*
 * Plays an online video on the connected TV as a multimedia control. onExecute registers the URL
 * in the online request cache to get an index, then calls the inherited play, which builds a video
 * item through one of the two prepare methods and sends it. The outcome becomes a PlayMediaResult,
 * which onResult passes to the handler.
 */
package com.samsung.smartview.dlna.control.multiscreen;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.directory.ContentDirectoryItem;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.util.MediaType;

import org.apache.commons.lang.StringEscapeUtils;

public class PlayOnlineVideoOnTvControl extends PlayOnlineMediaOnTv implements MultiMediaControl<PlayMediaResult> {

	/**
	 * May be null, in which case onResult drops the result.
	 */
	private final MultiMediaControlHandler<PlayMediaResult> controlHandler;

	public PlayOnlineVideoOnTvControl(String url, MultiMediaControlHandler<PlayMediaResult> controlHandler) {
		super(url);
		this.controlHandler = controlHandler;
	}
	
	@Override
	protected ContentDirectoryItem prepareItemFor2010TV(UPnPDevice device, long index, String shortChh) {
		ContentDirectoryItem playItem = new ContentDirectoryItem();
		playItem.setResProtocolInfo("http-get:*:video/mp4:DLNA.ORG_PN=AVC_MP4_BL_L3L_SD_AAC;DLNA.ORG_FLAGS=ED100000000000000000000000000000");
		playItem.setResValue("http://" + device.getUsedLocalConnection().getHostAddress() + ":" + 8080 + "/" + device.getVendorInfo().getYear() + shortChh + index);
		String metaData = "<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\" xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\">"
				+ "<item id=\"3\" parentID=\"0\" restricted=\"1\">" + "<dc:title>Test Video File</dc:title>" + "<dc:date>2014-07-09</dc:date>" + "<upnp:class>object.item.videoItem</upnp:class>"
				+ "<res duration=\"00:01:00.0\" sampleFrequency=\"48000\" nrAudioChannels=\"1\" protocolInfo=\"http-get:*:video/mp4:DLNA.ORG_PN=AVC_MP4_BL_L3L_SD_AAC;DLNA.ORG_FLAGS=ED100000000000000000000000000000\">"
				+ "http://" + device.getUsedLocalConnection().getHostAddress() + ":" + 8080 + "/" + device.getVendorInfo().getYear() + shortChh + index + "</res>" + "</item>" + "</DIDL-Lite>";
		// Escaping the whole DIDL-Lite text turns every markup character into an entity, for
		// example '<' into "&lt;", so the item holds the metadata as plain text.
		playItem.setUriMetaData(StringEscapeUtils.escapeXml(metaData));
		return playItem;
	}

	@Override
	protected ContentDirectoryItem prepareItemFor2013TV(String url) {
		ContentDirectoryItem playItem = new ContentDirectoryItem();
		playItem.setResProtocolInfo("http-get:*:video/mp4:DLNA.ORG_PN=AVC_MP4_BL_L3L_SD_AAC;DLNA.ORG_FLAGS=ED100000000000000000000000000000");
		playItem.setResValue(url);
		// The URL is escaped once so it is valid text inside the res element, and then again along
		// with the whole document at the setUriMetaData call; a '&' in the URL therefore ends up
		// as "&amp;amp;".
		String metaData = "<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\" xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\">"
				+ "<item id=\"3\" parentID=\"0\" restricted=\"1\">" + "<dc:title>Test Video File</dc:title>" + "<dc:date>2014-07-09</dc:date>" + "<upnp:class>object.item.videoItem</upnp:class>"
				+ "<res duration=\"00:01:00.0\" sampleFrequency=\"48000\" nrAudioChannels=\"1\" protocolInfo=\"http-get:*:video/mp4:DLNA.ORG_PN=AVC_MP4_BL_L3L_SD_AAC;DLNA.ORG_FLAGS=ED100000000000000000000000000000\">" + StringEscapeUtils.escapeXml(url) + "</res>" + "</item>" + "</DIDL-Lite>";
		playItem.setUriMetaData(StringEscapeUtils.escapeXml(metaData));
		return playItem;
	}

	@Override
	public PlayMediaResult onExecute(MultiMediaService mmService) {

		PlayMediaResult result;

		try {
			// The cast requires mmService to be a DLNAService. registerUrl runs before play, and
			// the long it returns becomes the index that the 2010 path appends to the local
			// address.
			result = new PlayMediaResult(play(mmService.getRemoteDevice(), url, ((DLNAService) mmService).getOnlineRequestCache().registerUrl(url), MediaType.VIDEO.getShortCh()));
		} catch (UPnPActionException e) {
			// Only UPnPActionException becomes a failed result carrying the action error code; any
			// other runtime exception leaves onExecute.
			result = new PlayMediaResult(false).setActionErrorCode(e.getErrorCode());
		}

		return result;
	}

	@Override
	public void onResult(PlayMediaResult result) {
		if (controlHandler != null) {
			controlHandler.onResult(result);
		}
	}

}
