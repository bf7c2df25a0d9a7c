/*
 * Builds an SSDP M-SEARCH request whose ST is ssdp:all, asking every device on the multicast group
 * to answer. It acts as its own send handler, so a sender gets this same object back from
 * getHttpRequest and transmits it unchanged.
 */
package com.samsung.smartview.dlna.upnp.discovery.request;

import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;

/**
 * Finds all UPnP devices on subnet.
 */
public class MSearchAllRequest extends UPnPHttpRequest implements HttpRequestSendHandler {

	/**
	 * Sent as the MX header; under SSDP, responders delay their replies by a random time of up to
	 * this many seconds.
	 */
	private static final String MAXIMUM_WAITING_TIME = "3";

	public MSearchAllRequest() {
		super();
		setCommand("M-SEARCH");
		setUrlPath("*");
		setHttpVer("HTTP/1.1");

		setHeaderValue("HOST", "239.255.255.250:1900");

		setHeaderValue("MAN", "ssdp:discover");
		setHeaderValue("MX", MAXIMUM_WAITING_TIME);
		setHeaderValue("ST", "ssdp:all");
	}

	@Override
	public UPnPHttpRequest getHttpRequest() throws Exception {
		return this;
	}

	@Override
	public void processAfterSend(UPnPHttpResponse response) {
		// DO NOTHING
	}

}
