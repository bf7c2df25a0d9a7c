/*
 * Builds a multicast SSDP M-SEARCH request whose ST header targets one specific device type; no
 * response handling is attached.
 */
package com.samsung.smartview.dlna.upnp.advertise;

import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;

public class DeviceMSearchRequest extends UPnPHttpRequest implements HttpRequestSendHandler {

    /**
     * Sent as the MX header, which under SSDP is the longest time in seconds a responder may wait
     * before it answers.
     */
    private final static String MAXIMUM_WAITING_TIME = "3";

    public DeviceMSearchRequest() {
        super();
        setCommand("M-SEARCH");
        setUrlPath("*");
        setHttpVer("HTTP/1.1");
        setHeaderValue("HOST", "239.255.255.250:1900");
        setHeaderValue("MAN", "ssdp:discover");
        setHeaderValue("MX", MAXIMUM_WAITING_TIME);
        setHeaderValue("ST", "urn:samsung.com:device:MobileQueueManager:1");
    }

    @Override
    public void processAfterSend(UPnPHttpResponse response) {

    }

    @Override
    public UPnPHttpRequest getHttpRequest() throws Exception {
        return this;
    }
}
