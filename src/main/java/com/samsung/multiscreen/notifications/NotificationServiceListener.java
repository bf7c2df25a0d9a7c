/*
 * Receives the outcome of asynchronous push registration, unregistration and reachability checks.
 */
package com.samsung.multiscreen.notifications;

public interface NotificationServiceListener {
	public void onSuccess();
	public void onError(String error);
}
