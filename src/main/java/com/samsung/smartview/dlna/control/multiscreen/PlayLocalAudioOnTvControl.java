/*
 * Builds a DIDL-Lite description of a local music file and asks a TV to play it over UPnP. The
 * inherited play method calls prepareItem here, which points the TV at an HTTP URL on this
 * device's local address, port 8080. It packs title, album, date, size and duration into escaped
 * metadata, then hands the item to the shared connect, stop, set-URI and play sequence. onExecute
 * runs that sequence against the service's remote device and wraps the outcome in a
 * PlayMediaResult, which onResult forwards to the handler.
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
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MediaType;

import java.io.File;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * For play local audio on TV
 */
public class PlayLocalAudioOnTvControl extends PlayLocalMediaOnTv implements MultiMediaControl<PlayMediaResult> {

    /**
     * Receives results in onResult; it may be null, and then results are dropped.
     */
    private final MultiMediaControlHandler<PlayMediaResult> controlHandler;

    public PlayLocalAudioOnTvControl(Media media, MultiMediaControlHandler<PlayMediaResult> controlHandler) {
        super(media);
        this.controlHandler = controlHandler;
    }

    @Override
    protected ContentDirectoryItem prepareItem(UPnPDevice device, Media media) {
        File mediaFile = new File(media.getPath());
        String mimeType = WebRequestHandler.getMimeTypeFromFile(mediaFile);
        // The same protocol info goes into the item and into the res element below, so both
        // describe one format; its fourth field comes from the DLNA feature lookup for the file's
        // MIME type.
        String protocolInfo = "http-get:*:" + mimeType + ":" + DLNAFileContentFeature.getDLNAFileFeature(mimeType)
                + ";DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000";
        // the link to file: http://{ip}:8080/{media id}{vendor year}{type short char}
        ContentDirectoryItem playItem = new ContentDirectoryItem();
        playItem.setResProtocolInfo(protocolInfo);
        // Id, year and type character are joined with no separators, so id 42 with year 2013 gives
        // the path /422013 plus the audio character; the res element repeats this URL.
        playItem.setResValue("http://" + device.getUsedLocalConnection().getHostAddress() + ":8080/" + media.getId()
                + device.getVendorInfo().getYear() + MediaType.AUDIO.getShortCh());
        // Both casts need media to be a Music instance; any other Media subtype throws
        // ClassCastException here.
        String metaData = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:sec=\"http://www.sec.co.kr/\"><item id=\"0-2-0-1-121\" parentID=\"0-2-0-1\" restricted=\"1\"><dc:title>"
                + StringEscapeUtils.escapeXml(((Music) media).getTitle())
                + "</dc:title><dc:creator>"
                + CREATOR_NAME
                + "</dc:creator><upnp:class>object.item.audioItem.musicTrack</upnp:class><upnp:album>"
                + StringEscapeUtils.escapeXml(((Music) media).getAlbumName()) + "</upnp:album><dc:date>" + getMediaDate(media.getPath())
                + "</dc:date><res protocolInfo=\"" + protocolInfo + "\" size=\"" + media.getSize() + "\" duration=\""
                + media.getDuration() + "\">http://" + device.getUsedLocalConnection().getHostAddress() + ":8080/"
                + media.getId() + device.getVendorInfo().getYear() + MediaType.AUDIO.getShortCh() + "</res></item></DIDL-Lite>";
        // The whole document is escaped, so its tags are stored as entity text; title and album
        // were escaped on their own first, so the document stays well-formed once unescaped.
        playItem.setUriMetaData(StringEscapeUtils.escapeXml(metaData));
        return playItem;
    }

    @Override
    public PlayMediaResult onExecute(MultiMediaService mmService) {
        PlayMediaResult result;
        try {
            result = new PlayMediaResult(play(mmService.getRemoteDevice(), media));
        } catch (UPnPActionException e) {
            // Only UPnP action failures arrive here, with their error code; missing services and
            // ProcessableException already give false inside play.
            result = new PlayMediaResult(false).setActionErrorCode(e.getErrorCode());
        }
        return result;
    }

    @Override
    public void onResult(PlayMediaResult result) {
        // A null handler means the result is computed but not delivered.
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
