/*
 * Adds the method name and the path of the request line to the headers and body of
 * UPnPHttpMessage.
 */
package com.samsung.smartview.dlna.upnp.http.data.request;

import com.samsung.smartview.dlna.upnp.http.data.UPnPHttpMessage;

/**
 * An HTTP request sent or received by the UPnP stack: command (method), URL path, headers, body.
 */
public class UPnPHttpRequest extends UPnPHttpMessage {

    private String command;
    private String urlPath;

    public UPnPHttpRequest() {
    }

    /**
     * Copies through the message copy constructor, so the headers are in new lists while the body
     * array is shared.
     */
    public UPnPHttpRequest(UPnPHttpRequest other) {
        super(other);
        this.command = other.command;
        this.urlPath = other.urlPath;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    @Override
    public String toString() {
        // Gives the request line, such as SUBSCRIBE /evt HTTP/1.1.
        return command + " " + urlPath + " " + getHttpVer();
    }
}
