/*
 * Plain-string names for six transport kinds, exposed as interface constants for comparison or
 * lookup.
 */
package com.samsung.smartview.websocket.io.spi;

public interface SocketIoTransportId
{
    String XHR_POLLING = "xhr-polling";
    String HTMLFILE = "htmlfile";

    String WEBSOCKET = "websocket";
    String FLASHSOCKET = "flashsocket";
    String XHR_MULTIPART = "xhr-multipart";
    String JSONP_POLLING = "jsonp-polling";
}
