/*
 * Runs a MultiScreenApplicationTask on a background thread and hands its outcome to a
 * MultiScreenCallback on the UI thread, optionally showing the progress view meanwhile. The
 * background step starts the task, then blocks on a one-count latch until the task counts it down.
 * The stored result or error is then dispatched, and the progress view is hidden on completion and
 * on cancellation.
 */
package com.samsung.smartview.service.multiscreen.async.application;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.samsung.smartview.service.multiscreen.async.MultiScreenCallback;
import com.samsung.smartview.ui.AbstractUiController;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

/**
 * Internal MultiScreen Application Task
 * 
 * 
 * @param <T> Type of task result
 */
@TargetApi(3)
public final class ApplicationExecutionTask<T> extends AsyncTask<Object, Void, Void>
{

	private final String CLASS_NAME = ApplicationExecutionTask.class.getName();

	private final Logger logger = Logger.getLogger(CLASS_NAME);

	private final MultiScreenApplicationTask<T> task;

	private final MultiScreenCallback<T> callback;

	private final AbstractUiController controller;

	private final boolean showProgress;

	private final CountDownLatch latch;

	public ApplicationExecutionTask(AbstractUiController controller,
			MultiScreenApplicationTask<T> task, MultiScreenCallback<T> callback, boolean showProgress)
	{
		this.task = task;
		this.callback = callback;
		this.controller = controller;
		this.showProgress = showProgress;
		// A count of one means the first countDown, from either a result or an error, releases the
		// waiting thread.
		this.latch = new CountDownLatch(1);
	}

	@Override
	protected void onPreExecute()
	{
		if (showProgress)
		{
			controller.getUI().setProgressViewState(true);
		}
	}

	@Override
	protected Void doInBackground(Object... params)
	{
		logger.config("Task started");
		task.onExecute(latch);		
		// If the task never counts the latch down, this thread waits indefinitely unless it is
		// interrupted, for example by cancel(true).
		waitForComplete();			
		return null;
	}
	
	private void waitForComplete()
	{
		try
		{
			latch.await();			
			logger.config("All child threads have been completed.");
		}
		catch (InterruptedException e)
		{			
			logger.severe("Interruption cause: " + e.getMessage());
		}
	}

	@Override
	protected void onPostExecute(Void result)
	{
		logger.config("Task finished");
		
		MultiScreenApplicationResult<T> resultData = task.getResult();

		// An error takes precedence: onSuccess runs only when no error was stored, and it may
		// receive a null result.
		if (resultData.getError() != null)
		{
			callback.onError(resultData.getError());
		}
		else
		{
			callback.onSuccess(resultData.getResult());
		}
		
		if (showProgress)
		{
			controller.getUI().setProgressViewState(false);
		}
	}

	@Override
	protected void onCancelled()
	{
		logger.config("Task cancelled");

		if (showProgress)
		{
			controller.getUI().setProgressViewState(false);
		}
	}
}
