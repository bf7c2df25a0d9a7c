/*
 * Base for one asynchronous application call. A subclass starts the call in onExecute and can use
 * asyncResult as its callback, which stores the outcome in a shared result holder and counts down
 * the latch given to setLatch.
 */
package com.samsung.smartview.service.multiscreen.async.application;

import com.samsung.multiscreen.application.ApplicationAsyncResult;
import com.samsung.multiscreen.application.ApplicationError;

import java.util.concurrent.CountDownLatch;

/**
 * MultiScreen Application task
 * 
 * 
 * @param <T> Type of task result
 */
public abstract class MultiScreenApplicationTask<T>
{

	private CountDownLatch latch;

	/**
	 * Method to be executed. Must be implemented in every MultiScreen specific subclasses.
	 */
	public abstract void onExecute(CountDownLatch latch);
	
	public void setLatch(CountDownLatch latch)
	{
		this.latch = latch;
	}
	
	private final MultiScreenApplicationResult<T> result = new MultiScreenApplicationResult<T>();

	protected final ApplicationAsyncResult<T> asyncResult = new ApplicationAsyncResult<T>()
	{
		@Override
		public void onResult(T t)
		{
			result.setResult(t);
			
			// Without a prior setLatch call nothing is counted down, so a thread waiting on the
			// latch passed to onExecute is not released here.
			if(latch != null)
			{
				latch.countDown();
			} 
		}

		@Override
		public void onError(ApplicationError deviceError)
		{
			result.setError(deviceError);

			if(latch != null)
			{
				latch.countDown();
			} 
		}
	};

	public MultiScreenApplicationResult<T> getResult()
	{
		return result;
	}
}
