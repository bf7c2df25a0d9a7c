/*
 * Sends events, manages AppEventListener subscriptions, and exposes an AppCache.
 */
package com.samsung.smartview.service.emp.impl.common;

public interface EventSender {

	void send(Event event);
	
	void subscribeListener(AppEventListener listener);
	
	void unSubscribeListener(AppEventListener listener);
	
	AppCache getAppCache();
}
