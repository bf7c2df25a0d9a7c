/*
 * Answers requests for the UPnP service description. It renders the description of the service
 * that belongs to the web server's advertised device and writes it as the response body with
 * status 200. The request, method and params are not used.
 */
package com.samsung.smartview.dlna.webserver.handlers;

import com.samsung.smartview.dlna.upnp.description.service.ServiceDescriptionTemplate;
import com.samsung.smartview.dlna.webserver.DLNAWebServer;

import java.util.logging.Logger;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * @category DLNA WEB SERVER SERVICE DESCRIPTION HANDLER
 */
public class WebRequestServiceDescriptionHandler extends WebRequestHandler {

    private final static Logger logger = Logger.getLogger(WebRequestServiceDescriptionHandler.class.getName());

    private final DLNAWebServer webServer;

    public WebRequestServiceDescriptionHandler(DLNAWebServer webServer) {
        super(webServer.getContext());
        this.webServer = webServer;
    }

    @Override
    public void handleRequest(HttpRequest request,HttpResponse response, String method, Object... params) throws Exception {
        response.setStatusCode(HttpStatus.SC_OK);
        // The description is rebuilt from the template on every request, so it reflects the
        // service of whichever device is currently advertised.
        String description = ServiceDescriptionTemplate.getServiceDescription(webServer.getAdvertiseDevice().getService());
        setResponseBody(response, description);
    }
}
