/*
 * sendData asks the handler set by setSenderHandler for a response and hands it to the subclass's
 * send. With no handler set, or after clearHandler, sendData throws a NullPointerException.
 */
package com.samsung.smartview.dlna.upnp.http.send;

import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

/**
 * HTTP response sender
 * 
 */
public abstract class HttpResponseSender implements HttpSender {

    protected HttpResponseSendHandler handler;

    public void setSenderHandler(HttpResponseSendHandler pHandler) {
        handler = pHandler;
    }

    public void clearHandler() {
        this.handler = null;
    }

    public void sendData() throws Exception {
        UPnPHttpResponse rtnValue = this.handler.getHttpResponse();
        send(rtnValue);
    }

    protected abstract void send(UPnPHttpResponse uPnPHttpResponse) throws Exception;
}
