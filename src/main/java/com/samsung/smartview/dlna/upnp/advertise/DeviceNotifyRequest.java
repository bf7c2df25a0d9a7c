/*
 * Builds an SSDP ssdp:alive NOTIFY for one device and reports each completed send to a
 * DeviceNotifySendListener. In AdvertiseServer that listener counts sends and starts M-SEARCH.
 */
package com.samsung.smartview.dlna.upnp.advertise;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.discovery.ssdp.SsdpHttpConstants;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;

public class DeviceNotifyRequest extends UPnPHttpRequest implements HttpRequestSendHandler {

    /**
     * Must be non-null, because processAfterSend calls it without a check.
     */
    private final DeviceNotifySendListener notifySendListener;

    public DeviceNotifyRequest(final UPnPDevice advertiseDevice,
            DeviceNotifySendListener notifySendListener) {
        super();
        this.notifySendListener = notifySendListener;
        setCommand("NOTIFY");
        setHttpVer("HTTP/1.1");
        setUrlPath("*");
        setHeaderValue("HOST", "239.255.255.250:1900");
        // Under SSDP, max-age=1800 lets receivers cache this advertisement for 1800 seconds.
        setHeaderValue("CACHE-CONTROL", "max-age=1800");
        // The LOCATION header points at port 8080 and the path ddd.xml on the address of the
        // device's local connection.
        setHeaderValue("LOCATION", "http://" + advertiseDevice.getUsedLocalConnection().getHostAddress()
                + ":8080/ddd.xml");
        setHeaderValue("NT", "uuid:" + advertiseDevice.getUPnPInfo().getUuid());
        setHeaderValue("NTS", "ssdp:alive");
        setHeaderValue("SERVER", SsdpHttpConstants.UPNP_DISCOVERY_SERVER_VALUE);
        setHeaderValue("USN", "uuid:" + advertiseDevice.getUPnPInfo().getUuid());
    }

    @Override
    public UPnPHttpRequest getHttpRequest() throws Exception {
        return this;
    }

    @Override
    public void processAfterSend(UPnPHttpResponse response) {
        notifySendListener.afterSend();
    }

}
