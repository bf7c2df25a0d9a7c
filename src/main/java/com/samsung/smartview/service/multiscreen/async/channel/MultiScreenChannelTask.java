/*
 * Base class for one channel operation. A subclass's onExecute starts the call and passes
 * asyncResult as its callback. asyncResult records the value or the ChannelError in a single
 * result holder and releases the latch given to setLatch.
 */
package com.samsung.smartview.service.multiscreen.async.channel;

import com.samsung.multiscreen.channel.ChannelAsyncResult;
import com.samsung.multiscreen.channel.ChannelError;

import java.util.concurrent.CountDownLatch;

public abstract class MultiScreenChannelTask<T> {

	private final MultiScreenChannelResult<T> result = new MultiScreenChannelResult<T>();
	private CountDownLatch latch;

	public void setLatch(CountDownLatch latch) {
		this.latch = latch;
	}

	public MultiScreenChannelResult<T> getResult() {
		return result;
	}

	protected final ChannelAsyncResult<T> asyncResult = new ChannelAsyncResult<T>() {
		@Override
		public void onResult(T t) {
			result.setResult(t);
			// The null check lets the callback arrive without failing when no latch was set.
			if (latch != null) {
				latch.countDown();
			}
		}

		@Override
		public void onError(ChannelError deviceError) {
			result.setError(deviceError);
			if (latch != null) {
				latch.countDown();
			}
		}
	};

	public abstract void onExecute(CountDownLatch latch);
}
