/*
 * Reads the current media information from the remote TV's standard AVTransport service and passes
 * it to an optional handler. onExecute starts from an empty MediaInfoItem and replaces it with the
 * reply of getMediaInfo for transport instance 0. onResult forwards the item as given.
 */
package com.samsung.smartview.dlna.control.multiscreen;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.MediaInfoItem;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;

import java.util.logging.Logger;

public class GetTvMediaInfoControl implements MultiMediaControl<MediaInfoItem> {
    private static final String CLASS_NAME = GetTvMediaInfoControl.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final MultiMediaControlHandler<MediaInfoItem> controlHandler;

    public GetTvMediaInfoControl(final MultiMediaControlHandler<MediaInfoItem> controlHandler) {
        this.controlHandler = controlHandler;
    }

    @Override
    public MediaInfoItem onExecute(final MultiMediaService mmService) {
        // Created up front so that a missing device, a missing AVTransport service or a failed
        // action still yields an empty item rather than null.
        MediaInfoItem mediaInfoItem = new MediaInfoItem();
        final UPnPDevice upnpDevice = mmService.getRemoteDevice();

        if (upnpDevice != null) {
            final AVTransportService transportService = (AVTransportService) mmService.getRemoteDevice().getService(
                    "urn:upnp-org:serviceId:AVTransport");

            if (transportService != null) {
                try {
                    // Instance id 0 is the same transport that the play and stop controls in this
                    // package address.
                    mediaInfoItem = transportService.getMediaInfo(0);

                } catch (final UPnPActionException e) {
                    // logger.throwing records at FINER level, so these failures do not appear
                    // under the default INFO logging level.
                    logger.throwing(CLASS_NAME,"onExecute", e);

                } catch (final ProcessableException e) {
                    logger.throwing(CLASS_NAME,"onExecute", e);
                }
            }
        }

        return mediaInfoItem;
    }

    @Override
    public void onResult(final MediaInfoItem result) {
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
