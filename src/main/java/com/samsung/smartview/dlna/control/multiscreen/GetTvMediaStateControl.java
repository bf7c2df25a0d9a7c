/*
 * Reads the transport state of the remote TV's AVTransport service, instance 0, and passes the
 * resulting TransportInfo to an optional handler. Unlike the media info control, it returns null
 * rather than an empty object when the device or service is absent or the action fails. The
 * handler must therefore check for null.
 */
package com.samsung.smartview.dlna.control.multiscreen;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.TransportInfo;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;

import java.util.logging.Logger;

public class GetTvMediaStateControl implements MultiMediaControl<TransportInfo> {
    private static final String CLASS_NAME = GetTvMediaStateControl.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final MultiMediaControlHandler<TransportInfo> controlHandler;

    public GetTvMediaStateControl(final MultiMediaControlHandler<TransportInfo> controlHandler) {
        this.controlHandler = controlHandler;
    }

    @Override
    public TransportInfo onExecute(final MultiMediaService mmService) {
        final UPnPDevice upnpDevice = mmService.getRemoteDevice();

        // Without a remote device nothing is queried, and the method falls through to return null.
        if (upnpDevice != null) {
            final AVTransportService transportService = (AVTransportService) mmService.getRemoteDevice().getService(
                    "urn:upnp-org:serviceId:AVTransport");

            if (transportService != null) {
                try {
                    return transportService.getTransportInfo(0);

                } catch (final UPnPActionException e) {
                	// Both exception types are only logged, at FINER level through
                	// logger.throwing, and are not rethrown.
                	logger.throwing(CLASS_NAME,"onExecute", e);

                } catch (final ProcessableException e) {
                    logger.throwing(CLASS_NAME,"onExecute", e);
                }
            }
        }
        return null;
    }

    @Override
    public void onResult(final TransportInfo result) {
        // A null handler discards the state, including a null result.
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
