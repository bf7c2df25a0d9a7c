/*
 * Holds one parsed HTTP message: the raw start line, parallel header name and value lists, the
 * body bytes, the sender's address, and the request or response view that HttpDataParser.parse
 * builds from them. HttpDataHandler implementations receive it through HttpDataReceiver.process.
 */
package com.samsung.smartview.dlna.upnp.http.data;

import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class HttpData {

    private String startLine;
    private byte[] body;
    /**
     * The names and values are parallel lists: the value at index i belongs to the name at index
     * i, so both must be changed together. Repeated header names stay as separate entries.
     */
    private final List<String> headerNames = new ArrayList<String>();
    private final List<String> headerValues = new ArrayList<String>();
    private InetAddress remoteAddress;
    /**
     * When parse recognises the start line, it sets exactly one of response and request. A
     * malformed start line leaves both null.
     */
    private UPnPHttpResponse response;
    private UPnPHttpRequest request;

    public String getStartLine() {
        return startLine;
    }

    public void setStartLine(String startLine) {
        this.startLine = startLine;
    }

    public List<String> getHeaderNames() {
        return headerNames;
    }

    public List<String> getHeaderValues() {
        return headerValues;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public UPnPHttpResponse getResponse() {
        return response;
    }

    public void setResponse(UPnPHttpResponse response) {
        this.response = response;
    }

    public UPnPHttpRequest getRequest() {
        return request;
    }

    public void setRequest(UPnPHttpRequest request) {
        this.request = request;
    }

    public InetAddress getRemoteAddress() {
        return remoteAddress;
    }

    public void setRemoteAddress(InetAddress remoteAddress) {
        this.remoteAddress = remoteAddress;
    }
}
