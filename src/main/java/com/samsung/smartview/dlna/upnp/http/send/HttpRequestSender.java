/*
 * sendData asks the handler set by setSenderHandler for a request and passes it to the subclass's
 * send. With no handler set, or after clearHandler, sendData throws a NullPointerException.
 */
package com.samsung.smartview.dlna.upnp.http.send;

import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;

/**
 * HTTP request sender
 * 
 */
public abstract class HttpRequestSender implements HttpSender {

    protected HttpRequestSendHandler handler;

    public void setSenderHandler(HttpRequestSendHandler pHandler) {
        handler = pHandler;
    }

    public void clearHandler() {
        this.handler = null;
    }

    public void sendData() throws Exception {
        UPnPHttpRequest rtnValue = this.handler.getHttpRequest();
        send(rtnValue);
    }

    protected abstract void send(UPnPHttpRequest uPnPHttpRequest) throws Exception;
}
