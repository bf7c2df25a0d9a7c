package com.samsung.smartview.service.multiscreen.async;

import android.os.AsyncTask;

import com.samsung.smartview.service.multiscreen.async.application.ApplicationExecutionTask;
import com.samsung.smartview.service.multiscreen.async.application.MultiScreenApplicationTask;
import com.samsung.smartview.service.multiscreen.async.channel.ChannelExecutionTask;
import com.samsung.smartview.service.multiscreen.async.channel.MultiScreenChannelTask;
import com.samsung.smartview.service.multiscreen.async.device.DeviceExecutionTask;
import com.samsung.smartview.service.multiscreen.async.device.MultiScreenDeviceTask;
import com.samsung.smartview.ui.AbstractUiController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * MultiScreen Async Task handler.
 * 
 */
public class MultiScreenAsyncTaskExecutor
{
	
	private static final String CLASS_NAME = MultiScreenAsyncTaskExecutor.class.getName();
	
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Guarded by its own monitor. Every unfinished task started here is kept so that cancelTasks
	 * can reach it.
	 */
	private final Collection<AsyncTask> activeTasks = new ArrayList<AsyncTask>();

	private final AbstractUiController controller;

	public MultiScreenAsyncTaskExecutor(AbstractUiController controller)
	{
		this.controller = controller;
	}

	/**
	 * Starts new MultiScreen Application AsyncTask
	 * 
	 * @param task Application specific task
	 * @param callback Callback containing task result
	 * @param showProgress whether the progress view is shown while the task runs
	 */
	public <T> void submitApplicationTask(MultiScreenApplicationTask<T> task,
			MultiScreenCallback<T> callback, boolean showProgress)
	{
		logger.config("New Application Task");
		
		synchronized (activeTasks)
		{
			// THREAD_POOL_EXECUTOR lets tasks run in parallel rather than queueing behind each
			// other on the serial executor.
			activeTasks.add(new ApplicationExecutionTask<T>(controller, task, callback,
					showProgress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
			removeFinishedTasks();
		}
	}

	/**
	 * Starts new MultiScreen Device AsyncTask
	 * 
	 * @param task Device specific task
	 * @param callback Callback containing task result
	 */
	public <T> void submitDeviceTask(MultiScreenDeviceTask<T> task, MultiScreenCallback<T> callback,
			boolean showProgress)
	{
		logger.config("New Device Task");
		
		synchronized (activeTasks)
		{
			// Same pattern as application tasks: started on the shared pool and recorded under the
			// lock.
			activeTasks.add(new DeviceExecutionTask<T>(controller, task, callback, showProgress)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
			removeFinishedTasks();
		}
	}

	/**
	 * Starts new MultiScreen Channel AsyncTask
	 * 
	 * @param task Channel specific task
	 * @param callback Callback containing task result
	 */
	public <T> void submitChannelTask(MultiScreenChannelTask<T> task,
			MultiScreenCallback<T> callback, boolean showProgress)
	{
		logger.config("New Channel Task");
		
		synchronized (activeTasks)
		{
			// Same pattern as application tasks: started on the shared pool and recorded under the
			// lock.
			activeTasks.add(new ChannelExecutionTask<T>(controller, task, callback, showProgress)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
			removeFinishedTasks();
		}
	}

	/**
	 * Cancels all running MultiScreen AsyncTasks
	 */
	public void cancelTasks()
	{
		// Tasks are cancelled but stay in the list. cancel(true) may interrupt a task that is
		// still in doInBackground.
		synchronized (activeTasks)
		{
			for (AsyncTask task : activeTasks)
			{
				task.cancel(true);
			}
		}
	}

	/** Drops tasks that have finished or were cancelled. Caller holds the activeTasks lock. */
	private void removeFinishedTasks()
	{
		Iterator<AsyncTask> it = activeTasks.iterator();
		while (it.hasNext())
		{
			if (it.next().getStatus() == AsyncTask.Status.FINISHED)
			{
				it.remove();
			}
		}
	}

}
