/*
 * Builds and handles GENA SUBSCRIBE and UNSUBSCRIBE requests for one UPnP service. The constructor
 * checks that the service's event URL parses and fixes the host shown in log messages.
 * getHttpRequest produces one of three requests: a first subscription with callback, NT and
 * infinite timeout; a renewal with the stored SID and timeout; or an unsubscribe. processAfterSend
 * writes the SID, timeout and subscribed flag from a 200 reply back onto the service. An
 * HttpRequestSender that is given this object as its handler does the actual sending.
 */
package com.samsung.smartview.dlna.upnp.gena;

import android.annotation.TargetApi;
import android.os.Build;

import com.samsung.smartview.dlna.DLNAEventManager;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.exception.AbnormalException;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;
import com.samsung.smartview.dlna.upnp.http.data.response.UPnPHttpResponse;
import com.samsung.smartview.dlna.upnp.http.send.HttpRequestSendHandler;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.logging.Logger;

public class SubscriptionRequestSender implements HttpRequestSendHandler, SubscriptionRequestConstants {

private final static Logger logger = Logger.getLogger(SubscriptionRequestSender.class.getName());
	
	private final UPnPDeviceService service;
	/**
	 * True builds SUBSCRIBE, either first or renewal; false builds UNSUBSCRIBE.
	 */
	private final boolean wantToSubscribe;
	/**
	 * Its host address goes into the CALLBACK URL that the publisher will notify.
	 */
	private final InetAddress listenAddress;
	/**
	 * Used only in processAfterSend log messages.
	 */
	private final String host;
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public SubscriptionRequestSender(UPnPDeviceService service, InetAddress listenAddress, boolean wantToSubscribe) throws AbnormalException {
		this.wantToSubscribe = wantToSubscribe;
		this.listenAddress = listenAddress;
		this.service = service;

		URL entryURL = null;
		try {
			entryURL = new URL(service.getEventSubUrl());
		} catch (MalformedURLException e) {
			logger.severe("Event URL [" + service.getEventSubUrl() + "] for service [" + service.getServiceType() + "] of device[" + service.getDevice().getUPnPInfo().getUuid() + "] is invalid.");
			throw new AbnormalException(e.getMessage());
		}
		
		// Uses host:port from the event URL when it names a host, otherwise the device's base
		// host; a URL with host h and port 7676 gives h:7676.
		host = entryURL.getHost() != null && !entryURL.getHost().isEmpty()
				? entryURL.getHost()+":"+entryURL.getPort()
				: service.getDevice().getUPnPInfo().getBaseHost();
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public UPnPHttpRequest getHttpRequest() throws AbnormalException {
		UPnPHttpRequest	request = new UPnPHttpRequest();
		request.setHttpVer("HTTP/1.1");
		request.setUrlPath(service.getEventSubUrl());
		if(wantToSubscribe) {
			request.setCommand(ID_UPNP_SUBSCRIBE_SUBSCRIBE);
			
			// Only remote services can be subscribed; anything else ends in an AbnormalException
			// and no request is sent.
			if(!service.isRemote())
				throw new AbnormalException("This service "+service.getServiceType() +":"+service.getServiceId()+" isn't available to listen event request.");
			
			// While the service is still being retrieved, no request is built and the caller gets
			// an AbnormalException.
			if(!service.isProgressingToRetrieve()) {
				// A null or empty SID means there is no subscription yet, so a fresh one is
				// requested; otherwise the request renews the existing one.
				if(service.getSubscribeId() == null || service.getSubscribeId().isEmpty()) {
					request.setHeaderValue("HOST", getPublisherHost());

					// Events are to come back to this device's listen address on the event port,
					// path /event; GENA wants the URL in angle brackets.
					String callbackAddress = "http://" + listenAddress.getHostAddress() + ":"+DLNAEventManager.EVENT_PORT+"/event";
					request.setHeaderValue(ID_UPNP_SUBSCRIBE_CALLBACK, "<"+callbackAddress+">");
					
					request.setHeaderValue(ID_UPNP_SUBSCRIBE_NT, "upnp:event");
					// Produces the header value Second-infinite.
					request.setHeaderValue(ID_UPNP_SUBSCRIBE_TIMEOUT, "Second-"+ TIMEOUT_DURATION_INFINITE);
				} else {
					request.setHeaderValue("HOST", getPublisherHost());
					
					// A renewal carries the SID instead of CALLBACK and NT.
					request.setHeaderValue(ID_UPNP_SUBSCRIBE_SID, service.getSubscribeId());
					// Reuses the timeout stored from the last 200 reply, so a stored "1800" is
					// sent as Second-1800.
					request.setHeaderValue(ID_UPNP_SUBSCRIBE_TIMEOUT, "Second-"+service.getSubscribeTimeout());
				}
			} else {
				throw new AbnormalException("This service "+service.getServiceType() +":"+service.getServiceId()+" isn't available to listen event request.");
			}
		} else {
			// UNSUBSCRIBE skips the remote and retrieval checks and sends whatever SID is
			// currently stored.
			request.setCommand(ID_UPNP_SUBSCRIBE_UN_SUBSCRIBE);
			request.setHeaderValue("HOST", getPublisherHost());
			request.setHeaderValue(ID_UPNP_SUBSCRIBE_SID, service.getSubscribeId());
		}
		return request;
	}
	
	private String getPublisherHost() throws AbnormalException {
		try {
			URL url = new URL(service.getEventSubUrl());
			return url.getHost()+":"+((url.getPort() == -1)? DEFAULT_SUBSCRIPTION_PORT:url.getPort());
		} catch (Exception e) {
			logger.severe("This service have "+service.getServiceType()+" have bad EventSubUrl: "+service.getEventSubUrl());
			throw new AbnormalException(e.getMessage());
		}
	}

	@Override
	public void processAfterSend(UPnPHttpResponse response) {
		try {
			List<String>	headerNames = response.getHeaderNames();
			for(String hName : headerNames) {
				logger.info("Response header: " + (hName != null? hName+"=" : "") + response.getHeaderValue(hName));
			}
			// The status code is compared as a string, so only the exact text "200" takes this
			// branch.
			if(response.getStatusCode().equals(Integer.toString(HttpURLConnection.HTTP_OK))){
				// A SID longer than five characters counts as a new or renewed subscription; a 200
				// without one, such as the reply to UNSUBSCRIBE, clears the stored SID, timeout
				// and flag.
				if(response.getHeaderValue(ID_UPNP_SUBSCRIBE_SID) != null && response.getHeaderValue(ID_UPNP_SUBSCRIBE_SID).length() > 5) {
					logger.info("Subscribing at device "+host+" for service "+service.getServiceType()+" succeed.");
					
					service.setSubscribeId(response.getHeaderValue(ID_UPNP_SUBSCRIBE_SID));
					// Strips the "Second-" prefix, so "Second-1800" is stored as "1800", and
					// getHttpRequest adds the prefix again on renewal.
					String timeout = response.getHeaderValue(ID_UPNP_SUBSCRIBE_TIMEOUT).substring("Second-".length());
					service.setSubscribeTimeout(timeout);
					service.setSubscribed(true);
				} else {
					logger.info("Subscribing at device "+host+" for service "+service.getServiceType()+" deleted.");
					service.setSubscribeId("");
					service.setSubscribeTimeout("");
					service.setSubscribed(false);
				}
			} else if(response.getStatusCode().equals(Integer.toString(HttpURLConnection.HTTP_BAD_REQUEST))) {
				logger.info("Subscribing at device "+host+" for service "+service.getServiceType()+" failed. Cause: Incompatible headers.");
			} else if(response.getStatusCode().equals(Integer.toString(412))) {
				logger.info("Subscribing at device "+host+" for service "+service.getServiceType()+" failed. Cause: Missing or invalid CALLBACK or NT.");
			} else {
				logger.info("Subscribing at device "+host+" for service "+service.getServiceType()+" failed. Cause: " + response.toString());
			}
		} catch (Exception e) {
			logger.severe(e.getMessage());
		}
	}

}
