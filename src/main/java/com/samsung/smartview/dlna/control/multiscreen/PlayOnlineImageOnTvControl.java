/*
 * Sends an image found at a web URL to a TV through the shared UPnP play sequence. onExecute
 * registers the URL in the DLNA service's online request cache and passes the URL, the returned
 * index and the image type character to the inherited play method. Two item builders are here. The
 * 2010 builder points the TV at this device's local address on port 8080, using year, type
 * character and index, so this device relays the image. The 2013 builder gives the TV the web URL
 * itself. Both announce JPEG and use fixed title, creator, date and size in the metadata.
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

/**
 * For play online image on TV
 */
public class PlayOnlineImageOnTvControl extends PlayOnlineMediaOnTv implements MultiMediaControl<PlayMediaResult> {

    /**
     * Result receiver; null is allowed and then results are not delivered.
     */
    private final MultiMediaControlHandler<PlayMediaResult> controlHandler;

    public PlayOnlineImageOnTvControl(String url, MultiMediaControlHandler<PlayMediaResult> controlHandler) {
        super(url);
        this.controlHandler = controlHandler;
    }

    @Override
    protected ContentDirectoryItem prepareItemFor2010TV(UPnPDevice device, long regIndex, String typeShortChar) {
        ContentDirectoryItem playItem = new ContentDirectoryItem();
        // The protocol info is fixed to large JPEG whatever format the image at the URL really
        // has.
        playItem.setResProtocolInfo("http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_LRG;DLNA.ORG_CI=0");
        // the link to file: http://{ip}:8080/{vendor year}{type short char}{registered index}
        playItem.setResValue("http://" + device.getUsedLocalConnection().getHostAddress() + ":8080/"
                + device.getVendorInfo().getYear() + typeShortChar + regIndex);
        // Only year, type character and registered index differ between calls; title, creator,
        // date and size are constant, and res repeats the URL built above.
        String metaData = "<DIDL-Lite "
                + "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                + "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" "
                + "xmlns:sec=\"http://www.sec.co.kr/\">"
                + "<item id=\"0-2-1-1-0\" parentID=\"0-2-1-1\" restricted=\"1\">"
                + "<dc:title>Test Image</dc:title>"
                + "<dc:creator>System</dc:creator>"
                + "<upnp:class>object.item.imageItem.photo</upnp:class>"
                + "<dc:date>2014-07-14</dc:date>"
                + "<res protocolInfo=\"http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_LRG;DLNA.ORG_CI=0\" size=\"568246\">" +
                "http://" + device.getUsedLocalConnection().getHostAddress()
                + ":8080/" + device.getVendorInfo().getYear() + typeShortChar + regIndex + "</res>"
                + "</item></DIDL-Lite>";
        // Escaping the whole document turns its tags into entity text for storage in the item.
        playItem.setUriMetaData(StringEscapeUtils.escapeXml(metaData));
        return playItem;
    }

    @Override
    protected ContentDirectoryItem prepareItemFor2013TV(String url) {
        ContentDirectoryItem playItem = new ContentDirectoryItem();
        playItem.setResProtocolInfo("http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_LRG;DLNA.ORG_CI=0");
        // The web URL is the resource value unchanged; inside the metadata it is escaped, since a
        // & in a query string would otherwise break the XML.
        playItem.setResValue(url);
        String metaData = "<DIDL-Lite "
                + "xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                + "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" "
                + "xmlns:sec=\"http://www.sec.co.kr/\">"
                + "<item id=\"0-2-1-1-0\" parentID=\"0-2-1-1\" restricted=\"1\">"
                + "<dc:title>Test Image</dc:title>"
                + "<dc:creator>System</dc:creator>"
                + "<upnp:class>object.item.imageItem.photo</upnp:class>"
                + "<dc:date>2014-07-14</dc:date>"
                + "<res protocolInfo=\"http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_LRG;DLNA.ORG_CI=0\" size=\"568246\">"
                + StringEscapeUtils.escapeXml(url) + "</res></item></DIDL-Lite>";
        // Escaped again as a whole, so the URL inside res ends up escaped twice in the stored
        // string.
        playItem.setUriMetaData(StringEscapeUtils.escapeXml(metaData));
        return playItem;
    }

    @Override
    public PlayMediaResult onExecute(MultiMediaService mmService) {
        PlayMediaResult result;
        try {
            // The cast requires mmService to be a DLNAService, or a ClassCastException is thrown.
            // registerUrl runs before play on every execution, so the index exists before either
            // builder can use it.
            result = new PlayMediaResult(play(mmService.getRemoteDevice(), url,
                    ((DLNAService) mmService).getOnlineRequestCache().registerUrl(url), MediaType.IMAGE.getShortCh()));
        } catch (UPnPActionException e) {
            // Only UPnP action failures land here; their error code is kept on the failed result.
            result = new PlayMediaResult(false).setActionErrorCode(e.getErrorCode());
        }
        return result;
    }

    @Override
    public void onResult(PlayMediaResult result) {
        // Delivery depends only on whether a handler was given at construction.
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
