/*
 * Drives the UPnP steps that make a TV play one item: find the ConnectionManager and AVTransport
 * services, prepare a connection, stop current playback, set the new URI with its metadata, then
 * start playing. Subclasses build the ContentDirectoryItem and call playMedia(device, item). That
 * call returns false if either service is missing or any step throws ProcessableException, and
 * lets UPnPActionException escape. Each step helper logs a failure and rethrows it wrapped in a
 * new exception of the same type. The ConnectionItem from establishConnection supplies the
 * AVTransport instance id used by the three later calls.
 */
package com.samsung.smartview.dlna.control.multiscreen;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.upnp.description.service.committee.connection.ConnectionItem;
import com.samsung.smartview.dlna.upnp.description.service.committee.connection.ConnectionManagerService;
import com.samsung.smartview.dlna.upnp.description.service.committee.directory.ContentDirectoryItem;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Logger;

/**
 * Abstract class for play on TV media
 */
public abstract class PlayMediaOnTv {

    private static final String CLASS_NAME = PlayMediaOnTv.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    /**
     * Written as dc:creator in the metadata of the local media items.
     */
    protected static final String CREATOR_NAME = "Android Mobile";

    /**
     * Starts false, so every path that skips the sequence or swallows an exception reports
     * failure.
     */
    protected boolean playMedia(UPnPDevice device, ContentDirectoryItem playItem) throws UPnPActionException {
        boolean result = false;
        ConnectionManagerService cmService = (ConnectionManagerService) device
                .getService("urn:upnp-org:serviceId:ConnectionManager");
        // A missing service is logged and reported as false instead of being thrown.
        if (cmService == null) {
            logger.warning("TV not support service - ConnectionManager");
        } else {
            AVTransportService transportService = (AVTransportService) device
                    .getService("urn:upnp-org:serviceId:AVTransport");
            if (transportService == null) {
                logger.warning("TV not support service - AVTransport");
            } else {
                try {
                    // Order matters: the connection must exist first because stop, set-URI and
                    // play all read its AVTransport id, and stop is sent before the new URI is
                    // set.
                    ConnectionItem sinkConnection = establishConnection(cmService, playItem);
                    stopPrevMedia(transportService, sinkConnection);
                    setMedia(transportService, sinkConnection, playItem);
                    playMedia(transportService, sinkConnection);
                    result = true;
                } catch (ProcessableException e) {
                    // Only ProcessableException is absorbed; a UPnPActionException from any step
                    // propagates to the caller with its error code.
                    logger.severe("Play media exception cause: " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Logs the TV's sink protocol list; on failure it logs and rethrows a fresh wrapper of the
     * same exception type.
     */
    protected void printProtocolInfo(ConnectionManagerService cmService) throws UPnPActionException,
            ProcessableException {
        try {
            List<String> sinkProtocolInfo = cmService.getSinkProtocolInfo();
            logger.info("Sink protocols: " + sinkProtocolInfo.toString());
        } catch (UPnPActionException e) {
            logger.severe("Exception when try prepareForConnection(): " + e.getMessage());
            throw new UPnPActionException(e);
        } catch (ProcessableException e) {
            logger.severe("Exception when try prepareForConnection(): " + e.getMessage());
            throw new ProcessableException(e);
        }
    }

    protected ConnectionItem establishConnection(ConnectionManagerService cmService, ContentDirectoryItem playItem)
            throws UPnPActionException, ProcessableException {
        ConnectionItem sinkConnection = null;
        // If the service lacks PrepareForConnection, a warning is logged and the default
        // connection below is used, so playback still goes ahead.
        if (cmService.hasPrepareForConnectionAction()) {
            try {
                // The peer arguments are empty and -1, meaning no peer connection; Input gives the
                // direction, with the item's protocol info as the offered format.
                sinkConnection = cmService.prepareForConnection(playItem.getResProtocolInfo(), "", -1, "Input");
            } catch (UPnPActionException e) {
                logger.severe("Exception when try prepareForConnection(): " + e.getMessage());
                throw new UPnPActionException(e);
            } catch (ProcessableException e) {
                logger.severe("Exception when try prepareForConnection(): " + e.getMessage());
                throw new ProcessableException(e);
            }
        } else {
            logger.warning("ConnectionManager service have not action - PrepareForConnection");
        }
        // fall back to a default connection if none was prepared
        if (sinkConnection == null) {
            // Used when the action is absent or returned null, so the caller never gets null; the
            // AVTransport id then comes from the default item.
            sinkConnection = new ConnectionItem();
        }
        return sinkConnection;
    }

    protected void stopPrevMedia(AVTransportService transportService, ConnectionItem sinkConnection)
            throws ProcessableException, UPnPActionException {
        try {
            // Stop is sent even if nothing is playing; an error here aborts the sequence before
            // the URI changes.
            transportService.stop(sinkConnection.getAvTransportId());
        } catch (UPnPActionException e) {
            logger.severe("Exception when try stopPrevMedia(): " + e.getMessage());
            throw new UPnPActionException(e);
        } catch (ProcessableException e) {
            logger.severe("Exception when try stopPrevMedia(): " + e.getMessage());
            throw new ProcessableException(e);
        }
    }

    protected void setMedia(AVTransportService transportService, ConnectionItem sinkConnection,
            ContentDirectoryItem playItem) throws UPnPActionException, ProcessableException {
        try {
            // Passes the plain resource URL and the XML-escaped metadata built by the subclass.
            transportService.setAvTransportUri(sinkConnection.getAvTransportId(), playItem.getResValue(),
                    playItem.getUriMetaData());
        } catch (UPnPActionException e) {
            logger.severe("Exception when try setAvTransportUri(): " + e.getMessage());
            throw new UPnPActionException(e);
        } catch (ProcessableException e) {
            logger.severe("Exception when try setAvTransportUri(): " + e.getMessage());
            throw new ProcessableException(e);
        }
    }

    protected void playMedia(AVTransportService transportService, ConnectionItem sinkConnection)
            throws UPnPActionException, ProcessableException {
        try {
            // Speed "1" asks for normal playback speed.
            transportService.play(sinkConnection.getAvTransportId(), "1");
        } catch (UPnPActionException e) {
            logger.severe("Exception when try playMedia(): " + e.getMessage());
            throw new UPnPActionException(e);
        } catch (ProcessableException e) {
            logger.severe("Exception when try playMedia(): " + e.getMessage());
            throw new ProcessableException(e);
        }
    }

    /**
     * Get modification data of media from files
     *
     * @param mediaPath path to file
     * @return media date in format yyyy-MM-dd
     */
    protected String getMediaDate(String mediaPath){
        // A new formatter on each call keeps the non-thread-safe SimpleDateFormat from being
        // shared.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        File file = new File(mediaPath);
        // lastModified returns 0 for a missing or unreadable file, which formats as the epoch
        // start in the default time zone; dates use local time, not UTC.
        return dt.format(file.lastModified());
    }
}
