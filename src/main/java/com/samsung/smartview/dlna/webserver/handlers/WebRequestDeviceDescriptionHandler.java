package com.samsung.smartview.dlna.webserver.handlers;

import com.samsung.smartview.dlna.upnp.description.device.DeviceDescriptionTemplate;
import com.samsung.smartview.dlna.webserver.DLNAWebServer;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Device description {@link WebRequestHandler}.
 * 
 * This class must prepare xml with device description. Device description
 * contains information about this device that will be used by TV to
 * categorize and recognize it
 * 
 */
public class WebRequestDeviceDescriptionHandler extends WebRequestHandler {

    /**
     * Web server associated with this handler.
     */
    private final DLNAWebServer webServer;

    /**
     * Default constructor.
     * 
     * WebServer is needed for common tools such as Context
     * 
     * @param webServer
     *            {@link DLNAWebServer} for this {@link WebRequestHandler}
     */
    public WebRequestDeviceDescriptionHandler(DLNAWebServer webServer) {
        super(webServer.getContext());
        this.webServer = webServer;
    }

    /**
     * Builds the description on every request from the currently advertised device, so changes to
     * that device show on the next fetch. Status 200 is set before the body is built. Any
     * exception from building the description goes up to the caller.
     */
    @Override
    public void handleRequest(HttpRequest request, HttpResponse response, String targetUrl, Object... params)
            throws Exception {
        response.setStatusCode(HttpStatus.SC_OK);
        String description = DeviceDescriptionTemplate
                .getDeviceDescription(webServer.getAdvertiseDevice().getDevice());
        setResponseBody(response, description);
    }

}
