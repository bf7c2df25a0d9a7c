/*
 * Runs MultiMediaControl commands on AsyncTask's shared thread pool. Each control's onExecute gets
 * the service on a worker thread, and its onResult receives the value on the main thread once the
 * task finishes. Started tasks are grouped in a map by the control's class name, so they can be
 * cancelled per class or all together. Every access to that map is synchronized on the map itself.
 */
package com.samsung.smartview.multimedia.control;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.samsung.smartview.multimedia.MultiMediaService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class MultiMediaControlExecutor {

	private static final String CLASS_NAME = MultiMediaControlExecutor.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final MultiMediaService mmService;
	/**
	 * Entries are removed only by the terminate methods; finished tasks stay in their list until
	 * then.
	 */
	private final Map<String, List<AsyncTask>> activeTasks = new HashMap<String, List<AsyncTask>>();

	public MultiMediaControlExecutor(final MultiMediaService mmService) {
		this.mmService = mmService;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public <R> void submitControl(final MultiMediaControl<R> control) {
		logger.info("submitControl: " + control.getClass().getName());
		synchronized (activeTasks) {
			if (activeTasks.containsKey(control.getClass().getName())) {
				// executeOnExecutor starts the task and returns it, so the stored reference is the
				// running task; tasks of the same class run side by side rather than replacing
				// each other.
				activeTasks.get(control.getClass().getName()).add(new ExecutionTask<R>(control).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
			} else {
				List<AsyncTask> list = new LinkedList<AsyncTask>();
				list.add(new ExecutionTask<R>(control).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
				activeTasks.put(control.getClass().getName(), list);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public void terminateControl(final String className) {
		logger.info("terminateControl: " + className);
		synchronized (activeTasks) {
			if (activeTasks.containsKey(className)) {
				List<AsyncTask> taskList = activeTasks.remove(className);
				for (AsyncTask task : taskList) {
					if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
						// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so its
						// control's onResult is not called; tasks already finished are left alone.
						task.cancel(true);
					}
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public void terminateAllControls() {
		logger.info("terminateAllControls");
		synchronized (activeTasks) {
			for (List<AsyncTask> tasks : activeTasks.values()) {
				for (AsyncTask task : tasks) {
					if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
						task.cancel(true);
					}
				}
			}
			activeTasks.clear();
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private final class ExecutionTask<R> extends AsyncTask<Object, Void, R> {

		private final MultiMediaControl<R> control;

		private ExecutionTask(final MultiMediaControl<R> control) {
			this.control = control;
		}

		@Override
		protected R doInBackground(Object... params) {
			return control.onExecute(mmService);
		}

		@Override
		protected void onPostExecute(R result) {
			control.onResult(result);
		}
	}
}
