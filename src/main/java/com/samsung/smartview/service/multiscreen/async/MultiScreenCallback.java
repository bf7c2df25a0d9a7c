package com.samsung.smartview.service.multiscreen.async;

/**
 * MultiScreen Task callback containing execution result.
 * 
 * 
 * @param <T> Type of task result
 */
public abstract class MultiScreenCallback<T>
{
	/**
	 * Called after successful task execution.
	 * 
	 * @param result Task result
	 */
	public abstract void onSuccess(T result);

	/**
	 * Called after task error.
	 * 
	 * @param error Execution error
	 */
	public abstract void onError(Object error);
}
