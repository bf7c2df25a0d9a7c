/*
 * Collects the GENA method names, header names, infinite-timeout token and fallback port shared by
 * the subscription sender and the event receiver, which implement this interface to use them
 * unqualified.
 */
package com.samsung.smartview.dlna.upnp.gena;

public interface SubscriptionRequestConstants {
	
	public static final String ID_UPNP_SUBSCRIBE_SUBSCRIBE = "SUBSCRIBE";
	public static final String ID_UPNP_SUBSCRIBE_UN_SUBSCRIBE = "UNSUBSCRIBE";
	
	public static final String ID_UPNP_SUBSCRIBE_NT = "NT";
	public static final String ID_UPNP_SUBSCRIBE_NTS = "NTS";
	public static final String ID_UPNP_SUBSCRIBE_SID = "SID";
	public static final String ID_UPNP_SUBSCRIBE_SEQ = "SEQ";
	public static final String ID_UPNP_SUBSCRIBE_TIMEOUT = "TIMEOUT";
	public static final String ID_UPNP_SUBSCRIBE_CALLBACK = "CALLBACK";
	
	public static final String TIMEOUT_DURATION_INFINITE = "infinite";
	
	/**
	 * Port used by the sender when the event subscription URL gives no explicit port.
	 */
	public static final int DEFAULT_SUBSCRIPTION_PORT = 80; 
}
