/*
 * Checked exception carrying only a message; the copy constructor keeps the other exception's
 * message but not its cause.
 */
package com.samsung.smartview.dlna.upnp.exception;

public class ProcessableException extends Exception {

	private static final long serialVersionUID = 176742303794203153L;

	public ProcessableException(String message) {
		super(message);
	}

	public ProcessableException(ProcessableException e) {
		super(e.getMessage());
	}

}
