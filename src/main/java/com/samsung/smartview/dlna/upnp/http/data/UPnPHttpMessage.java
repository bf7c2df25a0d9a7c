/*
 * Holds the version, headers and body that requests and responses share, with header names and
 * values kept in two lists matched by index. setHeaderValue and getHeaderValue find a header
 * through indexOf by name in any case. addHeader always appends, so repeated names are kept and
 * lookups see the first one. The body is a byte array: setBodyInputStream drains a stream into it,
 * and getBodyInputStream reads it back.
 */
package com.samsung.smartview.dlna.upnp.http.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Headers and body shared by UPnPHttpRequest and UPnPHttpResponse. Header names keep their case
 * but are looked up without it; the body is always held in memory.
 */
public abstract class UPnPHttpMessage {

    private String httpVer = "HTTP/1.1";
    private List<String> headerNames = new ArrayList<String>();
    private List<String> headerValues = new ArrayList<String>();
    private byte[] bodyArray = new byte[0];

    protected UPnPHttpMessage() {
    }

    /**
     * The header lists are copied, so headers added to the copy don't reach the original, but the
     * body array is the same object in both.
     */
    protected UPnPHttpMessage(UPnPHttpMessage other) {
        this.httpVer = other.httpVer;
        this.headerNames = new ArrayList<String>(other.headerNames);
        this.headerValues = new ArrayList<String>(other.headerValues);
        this.bodyArray = other.bodyArray;
    }

    public String getHttpVer() {
        return httpVer;
    }

    public void setHttpVer(String httpVer) {
        this.httpVer = httpVer;
    }

    /**
     * A linear search with equalsIgnoreCase. Null names are passed over, and -1 means not found.
     */
    private int indexOf(String name) {
        for (int i = 0; i < headerNames.size(); i++) {
            if (headerNames.get(i) != null && headerNames.get(i).equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Replaces the value of the named header, or adds it. */
    public void setHeaderValue(String name, String value) {
        int pos = indexOf(name);
        if (pos < 0) {
            addHeader(name, value);
        } else {
            headerValues.set(pos, value);
        }
    }

    public void addHeader(String name, String value) {
        headerNames.add(name);
        headerValues.add(value);
    }

    /** Value of the first header of that name, any case; null if absent. */
    public String getHeaderValue(String name) {
        int pos = indexOf(name);
        return pos < 0 ? null : headerValues.get(pos);
    }

    public String getHeaderValue(int index) {
        return headerValues.get(index);
    }

    public String getHeaderName(int index) {
        return headerNames.get(index);
    }

    public int getHeaderCount() {
        return headerNames.size();
    }

    /**
     * Returns the live list, so changes made through it change this message.
     */
    public List<String> getHeaderNames() {
        return headerNames;
    }

    /**
     * Names and values are matched by index, so the list given here and the one given to
     * setHeaderValues must have the same length.
     */
    public void setHeaderNames(List<String> headerNames) {
        this.headerNames = headerNames;
    }

    public List<String> getHeaderValues() {
        return headerValues;
    }

    public void setHeaderValues(List<String> headerValues) {
        this.headerValues = headerValues;
    }

    public byte[] getBodyArray() {
        return bodyArray;
    }

    public void setBodyArray(byte[] bodyArray) {
        // Null is stored as an empty array, so getBodyArray never returns null.
        this.bodyArray = bodyArray == null ? new byte[0] : bodyArray;
    }

    /**
     * Each call makes a new stream over the same array, so the body can be read more than once.
     */
    public InputStream getBodyInputStream() {
        return new ByteArrayInputStream(bodyArray);
    }

    /** Reads the stream to its end and closes it, so the body outlives the connection. */
    public void setBodyInputStream(InputStream in) throws IOException {
        if (in == null) {
            bodyArray = new byte[0];
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the stream ends. The finally block closes the stream even when a read
            // fails.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bos.write(buffer, 0, n);
            }
            bodyArray = bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
