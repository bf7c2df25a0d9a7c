/*
 * Tells the remote TV to start playback through its AVTransport service and reports success as a
 * Boolean. Control runs from onExecute to play to playMedia. playMedia issues the action and
 * rethrows either failure as a new exception of the same type. play turns a ProcessableException
 * into false, and onExecute turns an UPnPActionException into false. The result is true only when
 * the play action returned without throwing, which does not confirm the TV began playing.
 */
package com.samsung.smartview.dlna.control.multiscreen;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.upnp.description.service.committee.connection.ConnectionItem;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;

import java.util.logging.Logger;

/**
 * <p>
 * Play instruction sent to the remote Samsung TV device
 * </p>
 */
public class ItemPlayOnTvControl implements MultiMediaControl<Boolean> {
    /** The CLASS_NAME. */
    private static final String CLASS_NAME = ItemPlayOnTvControl.class.getName();
    /** The logger. */
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    /** The controlHandler. */
    private final MultiMediaControlHandler<Boolean> controlHandler;

    /**
     * Instantiates a new ItemPlayOnTvControl.
     * 
     * @param controlHandler
     *            the controlHandler
     */
    public ItemPlayOnTvControl(final MultiMediaControlHandler<Boolean> controlHandler) {
        this.controlHandler = controlHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean onExecute(final MultiMediaService mmService) {
        // Stays false when there is no remote device, in which case no request is sent at all.
        boolean result = false;
        final UPnPDevice upnpDevice = mmService.getRemoteDevice();

        if (upnpDevice != null) {
            try {
                result = play(upnpDevice);

            } catch (final UPnPActionException e) {
            	// An UPnPActionException from playMedia ends up here, since play lets it pass. It
            	// is logged at FINER level.
            	logger.throwing(CLASS_NAME,"onExecute", e);
                result = false;
            }
        }

        return result;
    }

    /**
     * Starts playback on the AVTransport service of the given device.
     * 
     * @param remoteDevice the TV device
     * @return true if the play request was sent
     * @throws UPnPActionException
     */
    protected boolean play(final UPnPDevice remoteDevice) throws UPnPActionException {
        boolean result = false;

        // The cast assumes the service found under this id is an AVTransportService; any other
        // type throws ClassCastException.
        final AVTransportService transportService = (AVTransportService) remoteDevice.getService("urn:upnp-org:serviceId:AVTransport");

        if (transportService == null) {
            logger.warning("TV not support service - AVTransport");

        } else {
            try {
                // This ConnectionItem only carries transport id 0 into playMedia and is not kept
                // after the call.
                final ConnectionItem sinkConnection = new ConnectionItem();
                sinkConnection.setAvTransportId(0);

                playMedia(transportService, sinkConnection);
                // Set only after playMedia returns normally; any exception from it skips this
                // line.
                result = true;

            } catch (final ProcessableException ex) {
                logger.severe("Play media exception cause: " + ex.getMessage());
            }
        }

        return result;
    }

    /**
     * Sends the play action at normal speed for the connection's transport id.
     * 
     * @param transportService
     * @param sinkConnection
     * @throws UPnPActionException
     * @throws ProcessableException
     */
    protected void playMedia(final AVTransportService transportService, final ConnectionItem sinkConnection) throws UPnPActionException,
            ProcessableException {
        try {
            // Speed "1" asks for normal forward playback, the usual value for the UPnP AVTransport
            // Play action.
            transportService.play(sinkConnection.getAvTransportId(), "1");

        } catch (final UPnPActionException e) {
            logger.severe("Exception when try " + "playMedia(): " + e.getMessage());
            // The caught exception is passed to a new one of the same type, so callers' catch
            // clauses still apply to it.
            throw new UPnPActionException(e);

        } catch (final ProcessableException e) {
            logger.severe("Exception when try " + "playMedia(): " + e.getMessage());
            throw new ProcessableException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Boolean result) {
        // Nothing is delivered when the handler is null.
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
