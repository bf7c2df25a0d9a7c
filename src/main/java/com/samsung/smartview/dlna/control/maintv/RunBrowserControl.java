/*
 * Asks the connected TV to open a browser at a given URL through the vendor MainTVAgent2 service,
 * and hands the TV's reply text to an optional handler. onExecute finds the first TV device that
 * shares the remote device's base host and offers the service. It then calls runBrowser with the
 * URL fixed at construction, and onResult forwards the string unchanged.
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

public class RunBrowserControl implements MultiMediaControl<String> {
    private static final String CLASS_NAME = RunBrowserControl.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Passed as is to runBrowser on every execution; it is neither checked nor changed here.
     */
    private final String url;
    private final MultiMediaControlHandler<String> controlHandler;

    public RunBrowserControl(final String url, final MultiMediaControlHandler<String> controlHandler) {
        this.url = url;
        this.controlHandler = controlHandler;
    }

    @Override
    public String onExecute(final MultiMediaService mmService) {
        final UPnPDevice tv = mmService.getRemoteDevice();
        MainTVAgentService service = null;

        // The search stops at the first device on the same base host that has MainTVAgent2. A
        // device on another host never matches, even if it offers the service.
        for (final UPnPDevice d : ((DLNAService) mmService).getDeviceManager().getTVDevices()) {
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
                return service.runBrowser(url);

            } catch (final UPnPActionException e) {
                logger.severe("UPnPActionException when run Browser at TV: " + e.getMessage());

            } catch (final ProcessableException e) {
                logger.severe("ProcessableException when run Browser at TV: " + e.getMessage());
            }
        }
        // An empty string marks both a missing service and a failed action; the two cases differ
        // only in the log.
        return "";
    }

    @Override
    public void onResult(final String result) {
        if (controlHandler != null) {
            controlHandler.onResult(result);
        }
    }
}
