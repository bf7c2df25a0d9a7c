/*
 * Names of standard HTTP headers, shared as constants by the request and response code. Most are
 * in canonical capitalisation, but the cross-domain policy header is lowercase. HTTP header names
 * are case-insensitive, so either form matches a received header.
 */
package com.samsung.smartview.service.http;

public interface HttpHeadersNames
{
	String CACHE_CONTROL					= "Cache-Control";
	String PRAGMA							= "Pragma";
	String CONN_DIRECTIVE					= "Connection";
	String EXPIRES							= "Expires";
	String WWW_AUTHENTICATE					= "WWW-Authenticate";

	String PROXY_CONNECTION					= "Proxy-Connection";
	String PROXY_AUTHENTICATE				= "Proxy-Authenticate";
	String LOCATION							= "Location";
	String ETAG								= "ETag";
	String REFRESH							= "Refresh";
	String LAST_MODIFIED					= "Last-Modified";
	String SET_COOKIE						= "Set-Cookie";
	String CONTENT_ENCODING					= "Content-Encoding";

	String CONTENT_LEN						= "Content-Length";
	String CONTENT_TYPE						= "Content-Type";
	String TRANSFER_ENCODING				= "Transfer-Encoding";
	String ACCEPT_RANGES					= "Accept-Ranges";
	String CONTENT_DISPOSITION              = "Content-Disposition";

	String X_PERMITTED_CROSS_DOMAIN_POLICIES = "x-permitted-cross-domain-policies";
}
