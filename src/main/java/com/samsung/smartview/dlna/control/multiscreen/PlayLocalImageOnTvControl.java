/*
 * Builds DIDL-Lite metadata for a local image file and has a TV show it through the shared UPnP
 * play sequence. prepareItem takes the MIME type from the file, derives the DLNA protocol info and
 * points the TV at this device's local address on port 8080. It uses the file name as title and
 * the modification date as date. onExecute calls the inherited play with the remote device and
 * stored media, converting success or a UPnP error code into a PlayMediaResult for onResult.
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
 * For play local image on TV
 */
public class PlayLocalImageOnTvControl extends PlayLocalMediaOnTv implements MultiMediaControl<PlayMediaResult> {

    /**
     * Optional receiver of the result; null handlers are skipped in onResult.
     */
    private final MultiMediaControlHandler<PlayMediaResult> controlHandler;

    public PlayLocalImageOnTvControl(Media media, MultiMediaControlHandler<PlayMediaResult> controlHandler) {
        super(media);
        this.controlHandler = controlHandler;
    }

    @Override
    protected ContentDirectoryItem prepareItem(UPnPDevice device, Media media) {
        File mediaFile = new File(media.getPath());
        String mimeType = WebRequestHandler.getMimeTypeFromFile(mediaFile);
        // An unknown MIME type still flows into the string unchanged, so the protocol info always
        // has its four colon-separated parts.
        String protocolInfo = "http-get:*:" + mimeType + ":" + DLNAFileContentFeature.getDLNAFileFeature(mimeType)
                + ";DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000";
        // the link to file: http://{ip}:8080/{media id}{vendor year}{type short char}
        ContentDirectoryItem playItem = new ContentDirectoryItem();
        playItem.setResProtocolInfo(protocolInfo);
        // The URL ends in the image type character, which sets it apart from the audio and video
        // URLs for the same id and year.
        playItem.setResValue("http://" + device.getUsedLocalConnection().getHostAddress() + ":8080/" + media.getId()
                + device.getVendorInfo().getYear() + MediaType.IMAGE.getShortCh());
        // Unlike the audio item, the title is the file name and the res element carries size but
        // no duration.
        String metaData = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:sec=\"http://www.sec.co.kr/\"><item id=\"0-2-0-1-121\" parentID=\"0-2-0-1\" restricted=\"1\"><dc:title>"
                + StringEscapeUtils.escapeXml(media.getName()) + "</dc:title><dc:creator>" + CREATOR_NAME
                + "</dc:creator><upnp:class>object.item.imageItem.photo</upnp:class><dc:date>"
                + getMediaDate(media.getPath()) + "</dc:date><res protocolInfo=\"" + protocolInfo + "\" size=\""
                + media.getSize() + "\">http://" + device.getUsedLocalConnection().getHostAddress() + ":8080/"
                + media.getId() + device.getVendorInfo().getYear() + MediaType.IMAGE.getShortCh() + "</res></item></DIDL-Lite>";
        // Escaped as a whole, so the name inside dc:title ends up escaped twice in the stored
        // string.
        playItem.setUriMetaData(StringEscapeUtils.escapeXml(metaData));
        return playItem;
    }

    @Override
    public PlayMediaResult onExecute(MultiMediaService mmService) {
        PlayMediaResult result;
        try {
            result = new PlayMediaResult(play(mmService.getRemoteDevice(), media));
        } catch (UPnPActionException e) {
            // Any UPnPActionException thrown during connect, stop, set-URI or play lands here and
            // becomes a failed result with its code.
            result = new PlayMediaResult(false).setActionErrorCode(e.getErrorCode());
        }
        return result;
    }

    @Override
    public void onResult(PlayMediaResult result) {
        // Forwards only when a handler was given at construction.
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
