package com.samsung.smartview.service.multiscreen.async.channel;

import com.samsung.multiscreen.channel.ChannelError;

/**
 * Outcome of one MultiScreen channel call. The SDK thread stores it and the UI thread reads it after
 * the latch is released, so both fields are volatile.
 *
 * @param <T> Type of task result
 */
public class MultiScreenChannelResult<T> {

	private volatile T result;

	private volatile ChannelError error;

	public void setResult(T result) {
		this.result = result;
	}

	public void setError(ChannelError error) {
		this.error = error;
	}

	public T getResult() {
		return result;
	}

	public Object getError() {
		return error;
	}
}
