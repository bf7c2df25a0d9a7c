/*
 * Runs AsyncAction work on the AsyncTask thread pool and keeps each started task in a map keyed by
 * the action's runtime class name. Callers can then cancel all tasks of one action class, or all
 * tasks at once. Each ExecutionTask calls onExecute on a pool thread and onResult on the UI
 * thread, optionally toggling the controller UI's progress view around the work.
 */
package com.samsung.smartview.ui.multimedia.async;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.samsung.smartview.ui.AbstractUiController;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AsyncActionExecutor {

	/**
	 * Lists grow on each submit and are removed only by terminateTask or terminateAllTask, so
	 * completed tasks stay listed until then. All access goes through this map's lock.
	 */
	private final Map<String, List<AsyncTask>> activeTasks = new HashMap<String, List<AsyncTask>>();

	private final AbstractUiController controller;

	public AsyncActionExecutor(AbstractUiController controller) {
		this.controller = controller;
	}

	@TargetApi(3)
	public <R> void submitAction(AsyncAction<R> action) {
		synchronized (activeTasks) {
			// Actions of the same class share one list, so two submitted instances keep both
			// tasks. executeOnExecutor returns the task itself, and that task is what gets stored.
			if (activeTasks.containsKey(action.getClass().getName())) {
				activeTasks.get(action.getClass().getName())
						.add(new ExecutionTask(action, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
			} else {
				List<AsyncTask> list = new LinkedList<AsyncTask>();
				list.add(new ExecutionTask(action, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
				activeTasks.put(action.getClass().getName(), list);
			}
		}
	}

	/**
	 * Works like submitAction, except the task shows the progress view before running and hides it
	 * after the result or after a cancellation.
	 */
	@TargetApi(3)
	public <R> void submitActionWithProgress(AsyncAction<R> action) {
		synchronized (activeTasks) {
			
			if (activeTasks.containsKey(action.getClass().getName())) {
				activeTasks.get(action.getClass().getName())
						.add(new ExecutionTask(action, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
			} else {
				List<AsyncTask> list = new LinkedList<AsyncTask>();
				list.add(new ExecutionTask(action, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
				activeTasks.put(action.getClass().getName(), list);
			}
		}
	}

	public void terminateTask(String taskClassName) {
		synchronized (activeTasks) {
			if (activeTasks.containsKey(taskClassName)) {
				List<AsyncTask> taskList = activeTasks.remove(taskClassName);
				for (AsyncTask task : taskList) {

					// Only tasks whose status is RUNNING are cancelled, so finished ones are
					// skipped. cancel(true) interrupts the pool thread and makes AsyncTask call
					// onCancelled instead of onPostExecute, so onResult is not delivered.
					if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
						task.cancel(true);
					}
				}
			}
		}
	}

	public void terminateAllTask() {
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

	@TargetApi(3)
	private final class ExecutionTask<R> extends AsyncTask<Object, Void, R> {

		private final AsyncAction<R> action;
		private final boolean showProgress;

		private ExecutionTask(AsyncAction<R> action, boolean showProgress) {
			this.action = action;
			this.showProgress = showProgress;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			if (showProgress) {
				controller.getUI().setProgressViewState(true);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected R doInBackground(Object... arg0) {
			R response = this.action.onExecute(controller);
			return response;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(R result) {
			this.action.onResult(result);
			if (showProgress) {
				controller.getUI().setProgressViewState(false);
			}
		}

		/**
		 * Hiding the progress view here keeps a cancelled progress task from leaving it shown,
		 * because onPostExecute does not run after a cancellation.
		 */
		@Override
		protected void onCancelled() {
			// Runs on the UI thread when the task was cancelled instead of completing.
			if (showProgress) {
				controller.getUI().setProgressViewState(false);
			}
		}

	}

}
