/*
 * Asks the TV that the service is connected to for its MBR device list through the vendor
 * MainTVAgent2 service, and hands the reply text to an optional handler. onExecute scans the
 * device manager's TV devices for the first one whose base host equals the remote device's base
 * host and that offers the service. It then calls getMbrDeviceList on that service. onResult
 * forwards whatever string it is given.
 */
package com.samsung.smartview.dlna.control.maintv;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.vendor.maintv.MainTVAgentService;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControl;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;

import java.util.logging.Logger;

public class GetMbrDeviceListControl implements MultiMediaControl<String> {
    private static final String CLASS_NAME = GetMbrDeviceListControl.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * May be null, in which case onResult drops the result.
     */
    private final MultiMediaControlHandler<String> controlHandler;

    public GetMbrDeviceListControl(final MultiMediaControlHandler<String> controlHandler) {
        this.controlHandler = controlHandler;
    }

    @Override
    public String onExecute(final MultiMediaService mmManager) {
        final UPnPDevice tv = mmManager.getRemoteDevice();
        MainTVAgentService service = null;

        // The cast requires mmManager to be a DLNAService, or a ClassCastException is thrown.
        // Devices are matched by base host. If two devices share the host and only the second
        // offers MainTVAgent2, the first is skipped and the second is used.
        for (final UPnPDevice d : ((DLNAService) mmManager).getDeviceManager().getTVDevices()) {
            if (d.getUPnPInfo().getBaseHost().equals(tv.getUPnPInfo().getBaseHost())
                    && d.getService("urn:samsung.com:serviceId:MainTVAgent2") != null) {
                service = (MainTVAgentService) d.getService("urn:samsung.com:serviceId:MainTVAgent2");
                break;
            }
        }

        if (service == null) {
            logger.warning("TV not support service");

        } else {
            try {
                return service.getMbrDeviceList();

            } catch (final UPnPActionException e) {
                logger.severe("UPnPActionException when MBR device list: " + e.getMessage());

            } catch (final ProcessableException e) {
                logger.severe("ProcessableException when MBR device list: " + e.getMessage());
            }
        }
        // Reached when no device matched or the action threw, so callers get an empty string, not
        // null, in both cases.
        return "";
    }

    @Override
    public void onResult(final String result) {
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
