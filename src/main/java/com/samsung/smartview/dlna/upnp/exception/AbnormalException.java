/*
 * Checked exception carrying only a message; DiscoveryServer logs that message when starting a
 * server fails.
 */
package com.samsung.smartview.dlna.upnp.exception;

public class AbnormalException extends Exception {

	private static final long serialVersionUID = 8613263739637156951L;

	public AbnormalException(String message) {
		super(message);
	}

}
