/*
 * A header of type BasicHeader whose no-argument form is "Content-Type: application/json"; the
 * two-argument form takes any name and value.
 */
package com.samsung.smartview.service.http.headers;

import com.samsung.smartview.service.http.HttpHeadersNames;

import org.apache.http.message.BasicHeader;

public class JsonContentTypeHeader extends BasicHeader
{
    public JsonContentTypeHeader(String name, String value)
    {
        super(name, value);
    }

    public JsonContentTypeHeader()
    {
        this(HttpHeadersNames.CONTENT_TYPE, "application/json");
    }
}
