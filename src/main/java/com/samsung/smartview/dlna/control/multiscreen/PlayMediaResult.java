/*
 * Holds the outcome of a media playback command: a success flag set at construction or later, plus
 * an error code and error text that start as 0 and null and whose setters return this for
 * chaining.
 */
package com.samsung.smartview.dlna.control.multiscreen;

public class PlayMediaResult {

    /** Whether or not the playback command was received and accepted. */
    private boolean isSuccess;

    
    private int actionErrorCode;
    
    private String actionErrorText;

   
    public PlayMediaResult(final boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setSuccess(final boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getActionErrorCode() {
		return actionErrorCode;
	}

	public PlayMediaResult setActionErrorCode(int actionErrorCode) {
		this.actionErrorCode = actionErrorCode;
		return this;
	}
    
    public String getActionErrorText() {
		return actionErrorText;
	}

	public PlayMediaResult setActionErrorText(String actionErrorText) {
		this.actionErrorText = actionErrorText;
		return this;
	}

	/**
	 * Leaves out actionErrorText, so logs show only the success flag and the numeric code.
	 */
	@Override
	public String toString() {
		return "PlayMediaResult{" + "isSuccess=" + isSuccess + ", actionErrorCode=" + actionErrorCode + '}';
	}
    
}
