/*
 * Builds an SSDP NOTIFY with NTS ssdp:byebye for one device; both NT and USN carry the device's
 * uuid, and no LOCATION or CACHE-CONTROL header is set.
 */
package com.samsung.smartview.dlna.upnp.advertise;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;

public class DeviceBeyBeyRequest extends UPnPHttpRequest implements HttpRequestSendHandler {

    /**
     * All headers are fixed here, so the uuid is read once, when the object is constructed.
     */
    public DeviceBeyBeyRequest(final UPnPDevice advertiseDevice) {
        super();
        setCommand("NOTIFY");
        setHttpVer("HTTP/1.1");
        setUrlPath("*");
        setHeaderValue("HOST", "239.255.255.250:1900");
        setHeaderValue("NT", "uuid:" + advertiseDevice.getUPnPInfo().getUuid());
        setHeaderValue("NTS", "ssdp:byebye");
        setHeaderValue("USN", "uuid:" + advertiseDevice.getUPnPInfo().getUuid());
    }

    @Override
    public void processAfterSend(final UPnPHttpResponse response) {

    }

    @Override
    public UPnPHttpRequest getHttpRequest() throws Exception {
        // The message object serves as its own request, so every send reuses the same headers.
        return this;
    }
}
