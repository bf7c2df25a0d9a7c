/*
 * Builds the HTTP 200 OK reply to an M-SEARCH, announcing the device as upnp:rootdevice. The reply
 * gives the description URL on port 8080 of the device's local connection and the device uuid as
 * USN.
 */
package com.samsung.smartview.dlna.upnp.advertise;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.discovery.ssdp.SsdpHttpConstants;
import com.samsung.smartview.dlna.upnp.http.HttpConstants;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpResponseSendHandler;
import com.samsung.smartview.dlna.upnp.utils.UPnPUtil;

public class DeviceMSearchResponse extends UPnPHttpResponse implements HttpResponseSendHandler {

    public DeviceMSearchResponse(final UPnPDevice device) {
        super();
        setHttpVer("HTTP/1.1");
        setStatusCode(HttpConstants.UPNP_HTTP_RESPONSE_STATUS_200);
        setReasonPhrase("OK");
        setHeaderValue("CACHE-CONTROL", "max-age=1800");
        // The DATE value is taken when the object is constructed, not when it is sent;
        // AdvertiseServer builds a new response for each call, so the date stays current.
        setHeaderValue("DATE", UPnPUtil.getFormattedDateByGreenwich());
        // SSDP search responses carry an EXT header with an empty value.
        setHeaderValue("EXT", "");
        setHeaderValue("LOCATION", "http://" + device.getUsedLocalConnection().getHostAddress() + ":8080/ddd.xml");
        setHeaderValue("SERVER", SsdpHttpConstants.UPNP_DISCOVERY_SERVER_VALUE);
        // The search target is always upnp:rootdevice, whatever ST the incoming search asked for.
        setHeaderValue("ST", "upnp:rootdevice");
        setHeaderValue("USN", "uuid:" + device.getUPnPInfo().getUuid());
    }

    @Override
    public UPnPHttpResponse getHttpResponse() throws Exception {
        // The response object serves as its own payload for the sender.
        return this;
    }

}
