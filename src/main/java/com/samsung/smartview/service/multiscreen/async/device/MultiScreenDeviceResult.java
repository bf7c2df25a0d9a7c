package com.samsung.smartview.service.multiscreen.async.device;

import com.samsung.multiscreen.device.DeviceError;

/**
 * Outcome of one MultiScreen device call. The SDK thread stores it and the UI thread reads it after
 * the latch is released, so both fields are volatile.
 *
 * @param <T> Type of task result
 */
public class MultiScreenDeviceResult<T> {

	private volatile T result;

	private volatile DeviceError error;

	public void setResult(T result) {
		this.result = result;
	}

	public void setError(DeviceError error) {
		this.error = error;
	}

	public T getResult() {
		return result;
	}

	public Object getError() {
		return error;
	}
}
