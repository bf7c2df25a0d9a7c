/*
 * Base for transports that receive HTTP messages: subclasses set up the socket in initSocket and
 * return an HttpData from listen. process hands a message to the registered HttpDataHandler, or
 * drops it when none is set.
 */
package com.samsung.smartview.dlna.upnp.http.data;

import java.net.InetAddress;

public abstract class HttpDataReceiver {
    protected InetAddress bindAddress;
    protected InetAddress listenAddress;

    protected int port;

    protected HttpDataHandler handler;

    public void setReceiveHandler(HttpDataHandler handler) {
        this.handler = handler;
    }

    public void clearHandler() {
        this.handler = null;
    }

    public void process(HttpData request) {
        if (this.handler != null) {
            this.handler.process(request);
        }
    }

    public int getPort() {
        return this.port;
    }

    public abstract void close();

    public abstract HttpData listen() throws Exception;

    public abstract void initSocket();

}
