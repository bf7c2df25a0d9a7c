package com.samsung.smartview.service.multiscreen.async.application;

import com.samsung.multiscreen.application.ApplicationError;

/**
 * Outcome of one MultiScreen application call. The SDK thread stores it and the UI thread reads it after
 * the latch is released, so both fields are volatile.
 *
 * @param <T> Type of task result
 */
public class MultiScreenApplicationResult<T> {

	private volatile T result;

	private volatile ApplicationError error;

	public void setResult(T result) {
		this.result = result;
	}

	public void setError(ApplicationError error) {
		this.error = error;
	}

	public T getResult() {
		return result;
	}

	public Object getError() {
		return error;
	}
}
