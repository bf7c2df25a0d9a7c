/*
 * Shared string constants for UPnP HTTP messages: protocol versions, status codes with their
 * phrases, request methods and header names.
 */
package com.samsung.smartview.dlna.upnp.http;

public interface HttpConstants {

    // UPnP Const value
    // HTTP version
    public static final String HTTP_VERSION_1_1 = "HTTP/1.1";
    /**
     * HttpDataParser compares the first start-line token against both versions, ignoring case, to
     * decide that a message is a response.
     */
    public static final String HTTP_VERSION_1_0 = "HTTP/1.0";

    // HTTP Response Status Code
    public static final String UPNP_HTTP_RESPONSE_STATUS_200 = Integer.toString(200);
    public static final String UPNP_HTTP_RESPONSE_STATUS_401 = Integer.toString(401);

    // HTTP Response Status Phrase
    public static final String UPNP_HTTP_RESPONSE_PHRASE_200 = "OK";
    public static final String UPNP_HTTP_RESPONSE_PHRASE_401 = "NOT IMPLEMENTED YET";

    // HTTP Command
    public static final String UPNP_HTTP_COMMAND_GET = "GET";
    public static final String UPNP_HTTP_COMMAND_POST = "POST";

    /**
     * Header names are upper case here, while HttpDataParser matches Content-Length and
     * Transfer-Encoding ignoring case.
     */
    public static final String UPNP_HEADER_MAN = "MAN";
    public static final String UPNP_HEADER_UNIQUE_SERVICE_NAME = "USN";
    public static final String UPNP_HEADER_SERVER = "SERVER";
    public static final String UPNP_HEADER_HOST = "HOST";
    public static final String UPNP_HEADER_SOAP_ACTION = "SOAPACTION";
    public static final String UPNP_HEADER_AUTHORIZATION = "AUTHORIZATION";
    public static final String UPNP_HEADER_CACHE_CONTROL = "CACHE-CONTROL";
    public static final String UPNP_HEADER_EXT = "EXT";
    public static final String UPNP_HEADER_LOCATION = "LOCATION";
    public static final String UPNP_HEADER_MX = "MX";
    public static final String UPNP_HEADER_CONTENT_LENGTH = "CONTENT-LENGTH";
    public static final String UPNP_HEADER_CONTENT_TYPE = "CONTENT-TYPE";
    public static final String UPNP_HEADER_DATE = "DATE";


}
