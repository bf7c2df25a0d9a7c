/*
 * Supplies the request that HttpRequestSender.sendData sends, and receives the response the sender
 * got back for it.
 */
package com.samsung.smartview.dlna.upnp.http.send;

import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

public interface HttpRequestSendHandler {

    UPnPHttpRequest getHttpRequest() throws Exception;

    void processAfterSend(UPnPHttpResponse hRes);
}
