/*
 * Wraps an SSDP request that has already been parsed and turns its headers into a UPnPDevice tied
 * to the given local address. The device is marked remote and not yet ready to use, so a later
 * step must finish it before it counts as usable.
 */
package com.samsung.smartview.dlna.upnp.discovery.ssdp;

import android.annotation.TargetApi;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;

import java.net.InetAddress;
import java.util.logging.Logger;

public class SsdpRemoteHostSpecificRequest extends UPnPHttpRequest {

	private static final Logger logger = Logger.getLogger(SsdpRemoteHostSpecificRequest.class.getName());

	public SsdpRemoteHostSpecificRequest(UPnPHttpRequest request) {
		super(request);
	}

	@TargetApi(9)
	public UPnPDevice parseDevice(InetAddress localAddress) {
		UPnPDevice device = new UPnPDevice(localAddress);

		// A missing or empty USN is replaced by usn: followed by the LOCATION value, so the device
		// still gets a key; if LOCATION is also absent the result is usn:null.
		if (getHeaderValue("USN") == null || getHeaderValue("USN").isEmpty()) {
			device.getUPnPInfo().setUsn("usn:" + getHeaderValue("LOCATION"));
		} else {
			device.getUPnPInfo().setUsn(getHeaderValue("USN"));
		}

		device.getUPnPInfo().setHost(getHeaderValue("HOST"));
		device.getUPnPInfo().setLocation(getHeaderValue("LOCATION"));

		String cacheValue = getHeaderValue("CACHE-CONTROL");

		// The spaced form max-age = is checked before max-age=. Everything after the marker is
		// trimmed and parsed, so max-age=1800 gives 1800, while extra directives after the number
		// make parseInt throw NumberFormatException to the caller. A header with no max-age leaves
		// the cache value unset.
		if (cacheValue != null && !cacheValue.isEmpty()) {
			int startIndex = -1;
			if (cacheValue.contains("max-age = ")) {
				startIndex = cacheValue.indexOf("max-age = ");
				device.getUPnPInfo().setCacheControl(Integer.parseInt(cacheValue.substring(startIndex + "max-age = ".length()).trim()));
			} else if (cacheValue.contains("max-age=")) {
				startIndex = cacheValue.indexOf("max-age=");
				device.getUPnPInfo().setCacheControl(Integer.parseInt(cacheValue.substring(startIndex + "max-age=".length()).trim()));
			}
		}
		device.getUPnPInfo().setNts(getHeaderValue("NTS"));
		device.getUPnPInfo().setNt(getHeaderValue("NT"));
		device.getUPnPInfo().setServer(getHeaderValue("SERVER"));
		device.setRemote(true);
		device.setReadyToUse(false);

		return device;
	}

}
