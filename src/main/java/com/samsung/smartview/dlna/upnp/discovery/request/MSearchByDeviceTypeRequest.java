/*
 * Builds an SSDP M-SEARCH request for devices of one type; the request is also its own send
 * handler, handing itself over for sending and ignoring any answer afterwards.
 */
package com.samsung.smartview.dlna.upnp.discovery.request;

import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;

/**
 * Finds UPnP devices of one device type on subnet.
 */
public class MSearchByDeviceTypeRequest extends UPnPHttpRequest implements HttpRequestSendHandler {

	/**
	 * MX header value in seconds: answering devices spread their replies over up to this delay.
	 */
	private static final String MAXIMUM_WAITING_TIME = "3";

	public MSearchByDeviceTypeRequest(String deviceType) {
		super();
		setCommand("M-SEARCH");
		setUrlPath("*");
		setHttpVer("HTTP/1.1");

		setHeaderValue("HOST", "239.255.255.250:1900");

		setHeaderValue("MAN", "ssdp:discover");
		setHeaderValue("MX", MAXIMUM_WAITING_TIME);
		// Only devices of this type should answer.
		setHeaderValue("ST", deviceType);
	}

	@Override
	public UPnPHttpRequest getHttpRequest() throws Exception {
		// The request itself is sent, so the headers set in the constructor go out as they are.
		return this;
	}

	@Override
	public void processAfterSend(UPnPHttpResponse response) {
		// DO NOTHING
	}

}
