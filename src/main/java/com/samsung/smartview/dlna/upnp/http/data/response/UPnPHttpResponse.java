package com.samsung.smartview.dlna.upnp.http.data.response;

import com.samsung.smartview.dlna.upnp.http.data.UPnPHttpMessage;

/**
 * An HTTP response sent or received by the UPnP stack: status code (as text), reason, headers, body.
 */
public class UPnPHttpResponse extends UPnPHttpMessage {

    private String statusCode;
    private String reasonPhrase;

    public UPnPHttpResponse() {
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    @Override
    public String toString() {
        return getHttpVer() + " " + statusCode + " " + reasonPhrase;
    }
}
