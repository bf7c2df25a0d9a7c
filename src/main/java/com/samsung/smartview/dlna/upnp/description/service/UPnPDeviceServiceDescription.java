/*
 * Fetches one service's SCPD document over HTTP and fills the given UPnPDeviceService from it. As
 * an HttpRequestSendHandler, it builds a GET for the service's absolute SCPD URL in
 * getHttpRequest. The sender then hands the response to processAfterSend. On status 200, that
 * method runs the description XML parser, which receives this object and its addAction and
 * addStateVariable methods for registering what it finds. Every call to processAfterSend counts
 * the caller's latch down once, whatever the outcome. So a caller that created the latch with
 * count N can await it until N services have been handled.
 */
package com.samsung.smartview.dlna.upnp.description.service;

import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;
import com.samsung.smartview.dlna.upnp.http.HttpConstants;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

public class UPnPDeviceServiceDescription implements HttpRequestSendHandler {
	private final static String CLASS_NAME = UPnPDeviceServiceDescription.class.getName();
	private final static Logger logger = Logger.getLogger(CLASS_NAME);
	
	private final UPnPDeviceService service;
	/**
	 * Owned by the caller, which may share it between several descriptions; it is only ever
	 * decremented here.
	 */
	private final CountDownLatch latch;

	public UPnPDeviceServiceDescription(UPnPDeviceService service, CountDownLatch latch) {
		this.service = service;
		this.latch = latch;
	}

	/**
	 * Shortcut to service.registerAction() method
	 * 
	 * @param action
	 */
	public void addAction(UPnPAction action) {
		// The null check lets the parser call this method even when no service was given; the
		// action is then dropped.
		if (service != null) {
			service.registerAction(action);
		}
	}
	
	/**
	 * Shortcut to service.registerStateVariable() method
	 * 
	 * 
	 * @param statVar
	 */
	public void addStateVariable(UPnPServiceStateVariable statVar) {
		if (service != null) {
			service.registerStateVariable(statVar);
		}
	}
	
	// Start implementation of HttpRequestSendHandler
	
	@Override
	public UPnPHttpRequest getHttpRequest() throws Exception {
		// Needs a non-null service with its device and UPnP info set, because both are read
		// without checks.
		UPnPHttpRequest httpRequest = new UPnPHttpRequest();
		httpRequest.setHttpVer("HTTP/1.1");
		httpRequest.setCommand("GET");
		// The full absolute URL from getScpdUrl is used as the request path, not only its path
		// part.
		httpRequest.setUrlPath(service.getScpdUrl());
		httpRequest.addHeader("HOST", service.getDevice().getUPnPInfo().getBaseHost());
		// getRequestBody returns an empty string, so the GET carries a zero-length UTF-8 body.
		httpRequest.setBodyArray(getRequestBody().getBytes("utf-8"));
		// Basic authorization is added only when the device supplies a credential string; it is
		// sent as stored, after "Basic ".
		if (service.getDevice().getUPnPInfo().getAuthorizationStr() != null) {
			httpRequest.addHeader("AUTHORIZATION",
					"Basic " + service.getDevice().getUPnPInfo().getAuthorizationStr());
		}
		return httpRequest;
	}

	@Override
	public void processAfterSend(UPnPHttpResponse httpResponse) {
		try {
			// Only the exact status 200 constant leads to parsing; any other status is logged and
			// nothing is registered.
			if (httpResponse.getStatusCode().equals(HttpConstants.UPNP_HTTP_RESPONSE_STATUS_200)) {
				// The parser reads the response body stream and reports back through this object
				// rather than through the service directly.
				UPnpDeviceServiceDescriptionXmlParser servParser = new UPnpDeviceServiceDescriptionXmlParser(this, 
						httpResponse.getBodyInputStream());
				servParser.execute();
				
				if (service != null) {
					logger.info("Service description process finished for: " + "[scpdUrl: " + service.getScpdUrl() + " controlUrl:" + service.getControlUrl() + " deviceLocation: " + service.getDevice().getUPnPInfo().getLocation() + "]");
				}
			} else {
				if (service != null) {
					logger.severe("Received error response after service description request from: " + "[scpdUrl: " + service.getScpdUrl() + " controlUrl:" + service.getControlUrl() + " deviceLocation: " + service.getDevice().getUPnPInfo().getLocation() + "]");
				}
			}
			
			// Reached on both branches, so a waiter is released whether or not a description was
			// parsed; the latch does not report which one happened.
			latch.countDown();
		} catch (Exception e) {
			// Any exception, such as a null status, a parse failure or a logging error, still
			// releases the latch exactly once, because the countDown in the try block was not
			// reached.
			latch.countDown();
			logger.severe(e.getMessage());
		}
	}
	// End implementation of HttpRequestSendHandler
	
	public UPnPDeviceService getService() {
		return service;
	}
	
	private String getRequestBody() {
		return "";
	}
	
	/**
	 * Returns string with service description representation following
	 * UPnP spec. See SCPD for additional information.
	 * 
	 * <pre>
	 * Example: PID service description:
	 * -----------------------------
	 *
	 * &lt;?xml&nbsp;version="1.0"&nbsp;encoding="utf-8"?&gt;
	 * &lt;scpd&nbsp;xmlns="urn:schemas-upnp-org:service-1-0"&nbsp;configId="0"&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;specVersion&gt;
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;major&gt;1&lt;/major&gt;
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;minor&gt;0&lt;/minor&gt;
	 * &nbsp;&nbsp;&nbsp;&lt;/specVersion&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;actionList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;action&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;name&gt;RequestPairing&lt;/name&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;argumentList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;/argumentList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/action&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;action&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;name&gt;GetMajorVersion&lt;/name&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;argumentList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;argument&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;name&gt;MajorVersion&lt;/name&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;direction&gt;out&lt;/direction&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;relatedStateVariable&gt;Major&lt;/relatedStateVariable&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;/argument&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;/argumentList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/action&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;action&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;name&gt;GetMinorVersion&lt;/name&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;argumentList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;argument&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;name&gt;MinorVersion&lt;/name&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;direction&gt;out&lt;/direction&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;relatedStateVariable&gt;Minor&lt;/relatedStateVariable&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;/argument&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/argumentList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/action&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;action&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;name&gt;GetActivePincode&lt;/name&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;argumentList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;/argumentList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/action&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/actionList&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;serviceStateTable&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;stateVariable&nbsp;sendEvents="no"&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;name&gt;Major&lt;/name&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;dataType&gt;ui4&lt;/dataType&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/stateVariable&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;stateVariable&nbsp;sendEvents="no"&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;name&gt;Minor&lt;/name&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;dataType&gt;ui4&lt;/dataType&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/stateVariable&gt;
	 * 
	 * &nbsp;&nbsp;&nbsp;&lt;/serviceStateTable&gt;
	 * 
	 * &lt;/scpd&gt;
	 * </pre>
	 * 
	 * @return String with service scpd xml
	 */
	public String getServiceDescription() {
		// Delegates to ServiceDescriptionTemplate with the wrapped service, whose registered
		// actions and variables the returned SCPD XML is built from.
		return ServiceDescriptionTemplate.getServiceDescription(service);
	}
}
