package com.samsung.smartview.util;

/**
 * Features that the hidden settings dialog switches on and off while the application runs.
 */
public enum AdditionalFeatures {
	SECURE_CRYPT_ACTIVATION(true), CC_DATA_ACTIVATION(true);

	private volatile boolean active;

	AdditionalFeatures(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
