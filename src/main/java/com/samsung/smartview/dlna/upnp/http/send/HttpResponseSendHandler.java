/*
 * Supplies the response that HttpResponseSender.sendData passes to its send method.
 */
package com.samsung.smartview.dlna.upnp.http.send;

import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

public interface HttpResponseSendHandler {

    UPnPHttpResponse getHttpResponse() throws Exception;
}
