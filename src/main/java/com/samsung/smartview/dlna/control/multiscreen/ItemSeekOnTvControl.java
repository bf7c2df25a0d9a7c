package com.samsung.smartview.dlna.control.multiscreen;

import android.annotation.TargetApi;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.upnp.description.service.committee.connection.ConnectionItem;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;

import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

/**
 * <p>
 * Seek instruction sent to the remote Samsung TV device
 * </p>
 */
public class ItemSeekOnTvControl implements MultiMediaControl<Boolean> {
    /** The CLASS_NAME. */
    private static final String CLASS_NAME = ItemSeekOnTvControl.class.getName();
    /** The logger. */
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    /** The Multimedia Control Handler interface. */
    private final MultiMediaControlHandler<Boolean> controlHandler;
    
    /** The desired seek position on TV. */
    private final String seekPosition;

    /**
     * Instantiates a new ItemSeekOnTvControl.
     * 
     * @param controlHandler
     *            the Multimedia Control Handler interface
     * @param relTime
     *			  the relative time to seek to, in milliseconds
     */
    public ItemSeekOnTvControl(final MultiMediaControlHandler<Boolean> controlHandler,	final long relTime) {
        this.controlHandler = controlHandler;
        // The position is formatted once, here, so every execution of this control sends the same
        // target string.
        this.seekPosition = formatDurationInMillis(relTime);
    }

    /**
     * <p>Format duration in milliseconds to hours:minutes:seconds</p>
     * 
     * @param durationInMillis the duration in milliseconds
     * @return the string format
     */
    @TargetApi(9)
	private String formatDurationInMillis(final long durationInMillis) {
    	// Each field subtracts the larger units already counted. Hours are not capped at 24 and
    	// leftover milliseconds are truncated. For example, 3,723,000 ms gives 01:02:03,
    	// 90,000,000 ms gives 25:00:00, and 1,999 ms gives 00:00:01.
    	return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(durationInMillis),
                TimeUnit.MILLISECONDS.toMinutes(durationInMillis)-TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationInMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationInMillis)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationInMillis)));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean onExecute(final MultiMediaService mmService) {
        // False covers no remote device, no AVTransport service and any failed action. True means
        // only that the seek call returned without an exception.
        boolean result = false;
        final UPnPDevice upnpDevice = mmService.getRemoteDevice();

        if (upnpDevice != null) {
            try {
                // seek() already turns a ProcessableException into false, so only
                // UPnPActionException reaches this catch.
                result = seek(upnpDevice, seekPosition);

            } catch (final UPnPActionException e) {
            	logger.throwing(CLASS_NAME,"onExecute", e);
                result = false;
            }
        }

        return result;
    }

    /**
     * Seeks to the given position on the AVTransport service of the given device.
     * 
     * @param remoteDevice the TV device
     * @param relTime the target position as hours:minutes:seconds
     * @return true if the seek request was sent
     * @throws UPnPActionException
     */
    protected boolean seek(final UPnPDevice remoteDevice, final String relTime) throws UPnPActionException {
        boolean result = false;

        final AVTransportService transportService = (AVTransportService) remoteDevice.getService("urn:upnp-org:serviceId:AVTransport");

        if (transportService == null) {
            logger.warning("TV not support service - AVTransport");

        } else {
            try {
                final ConnectionItem sinkConnection = new ConnectionItem();
                // A new connection item pinned to AVTransport instance 0. seekMedia reads nothing
                // from it but the transport id.
                sinkConnection.setAvTransportId(0);

                seekMedia(transportService, sinkConnection, relTime);
                // Reached only when seekMedia returns normally. Any exception skips it and leaves
                // false.
                result = true;

            } catch (final ProcessableException ex) {
                logger.severe("Play media exception cause: " + ex.getMessage());
            }
        }

        return result;
    }

    /**
     * Sends the seek action with the REL_TIME unit for the connection's transport id.
     * 
     * @param transportService
     * @param sinkConnection
     * @param relTime
     * @throws ProcessableException
     * @throws UPnPActionException
     */
    protected void seekMedia(final AVTransportService transportService, final ConnectionItem sinkConnection, final String relTime)
    		throws ProcessableException, UPnPActionException {
        try {
            // With the REL_TIME unit, the target is read as a time within the current track. This
            // matches the hours:minutes:seconds string built by the constructor.
            transportService.seek(sinkConnection.getAvTransportId(), "REL_TIME", relTime);

        } catch (final UPnPActionException e) {
            logger.severe("Exception when try " + "stopPrevMedia(): " + e.getMessage());
            // Each exception is logged here and rethrown as a new exception of the same type built
            // from the original. The caller therefore sees and logs the failure a second time.
            throw new UPnPActionException(e);

        } catch (final ProcessableException e) {
            logger.severe("Exception when try " + "stopPrevMedia(): " + e.getMessage());
            throw new ProcessableException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(final Boolean result) {
        // A null handler is allowed; the result is then dropped.
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
