/*
 * Builds DIDL-Lite metadata for a local video file and asks a TV to play it through the shared
 * UPnP sequence. prepareItem maps the file's MIME type, normalising m4v to mp4, to DLNA protocol
 * info. It points the TV at this device's local address on port 8080 with a path made from media
 * id, vendor year and the video type character. onExecute runs play against the service's remote
 * device and wraps the boolean outcome or the UPnP error code in a PlayMediaResult, which onResult
 * passes to the optional handler.
 */
package com.samsung.smartview.dlna.control.multiscreen;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.directory.ContentDirectoryItem;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.dlna.webserver.DLNAFileContentFeature;
import com.samsung.smartview.dlna.webserver.handlers.WebRequestHandler;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.MediaType;

import java.io.File;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * For play local video on TV
 */
public class PlayLocalVideoOnTvControl extends PlayLocalMediaOnTv implements MultiMediaControl<PlayMediaResult> {

    /**
     * Result receiver; may be null, in which case onResult does nothing.
     */
    private final MultiMediaControlHandler<PlayMediaResult> controlHandler;

    public PlayLocalVideoOnTvControl(Media media, MultiMediaControlHandler<PlayMediaResult> controlHandler) {
        super(media);
        this.controlHandler = controlHandler;
    }

    @Override
    protected ContentDirectoryItem prepareItem(UPnPDevice device, Media media) {
        File mediaFile = new File(media.getPath());
        String mimeType = WebRequestHandler.getMimeTypeFromFile(mediaFile);
        // Files detected as video/m4v are announced as video/mp4. Because this runs before
        // protocolInfo is built, both the DLNA feature lookup and the res element use the mp4
        // type.
        if (mimeType.equals("video/m4v")) {
            mimeType = "video/mp4";
        }
        // Same protocol info is reused verbatim in the metadata's res element.
        String protocolInfo = "http-get:*:" + mimeType + ":" + DLNAFileContentFeature.getDLNAFileFeature(mimeType)
                + ";DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000";
        // the link to file: http://{ip}:8080/{media id}{vendor year}{type short char}
        ContentDirectoryItem playItem = new ContentDirectoryItem();
        playItem.setResProtocolInfo(protocolInfo);
        // For id 7 and year 2012 the path is /72012 plus the video type character.
        playItem.setResValue("http://" + device.getUsedLocalConnection().getHostAddress() + ":8080/" + media.getId()
                + device.getVendorInfo().getYear() + MediaType.VIDEO.getShortCh());
        // This document declares the dlna namespace instead of sec and puts the date before the
        // class; duration and size are attributes of res.
        String metaData = "<DIDL-Lite "
                + "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                + "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" "
                + "xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<item id=\"0-2-0-1-121\" parentID=\"0-2-0-1\" restricted=\"1\"><dc:title>"
                + StringEscapeUtils.escapeXml(media.getName()) + "</dc:title><dc:creator>" + CREATOR_NAME
                + "</dc:creator><dc:date>" + getMediaDate(media.getPath())
                + "</dc:date><upnp:class>object.item.videoItem</upnp:class>"
                + "<res protocolInfo=\"" + protocolInfo + "\" duration=\"" + media.getDuration() + "\" size=\""
                + media.getSize() + "\">http://" + device.getUsedLocalConnection().getHostAddress() + ":8080/"
                + media.getId() + device.getVendorInfo().getYear() + MediaType.VIDEO.getShortCh() + "</res>"
                + "</item></DIDL-Lite>";
        // The document is stored escaped as a whole, so its tags travel as entity text and the
        // already escaped title is escaped twice.
        playItem.setUriMetaData(StringEscapeUtils.escapeXml(metaData));
        return playItem;
    }

    @Override
    public PlayMediaResult onExecute(MultiMediaService mmService) {
        PlayMediaResult result;
        try {
            result = new PlayMediaResult(play(mmService.getRemoteDevice(), media));
        } catch (UPnPActionException e) {
            // ProcessableException never reaches here, since playMedia turns it into false; only
            // UPnP action errors carry a code.
            result = new PlayMediaResult(false).setActionErrorCode(e.getErrorCode());
        }
        return result;
    }

    @Override
    public void onResult(PlayMediaResult result) {
        // A null handler silently drops the result.
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
