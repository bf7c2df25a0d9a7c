/*
 * Runs one job on the AsyncTask thread pool and reports its end to an optional listener.
 * Subclasses override executeBackgroundTask, which the inner TaskExecutor calls on a worker thread
 * with the params passed to execute. Normally onExecutingFinished follows; if the task was
 * cancelled, onCanceled is called instead. The listener is read only when the task ends, so it may
 * be set after construction.
 */
package com.samsung.smartview.ui.secondtv.backgroundtaskexecutor;

import android.os.AsyncTask;

public class BackgroundTaskExecutor {

    private BackgroundExecutorCallback executorListener;
    /**
     * Created once per instance, and an AsyncTask can run only once, so a second execute on the
     * same executor throws IllegalStateException.
     */
    private final TaskExecutor taskExecutor;

    protected BackgroundTaskExecutor(BackgroundExecutorCallback executorListener) {
        this.setBackgroundExecutorListener(executorListener);
        this.taskExecutor = new TaskExecutor();
    }

    protected BackgroundTaskExecutor() {
        this.taskExecutor = new TaskExecutor();
    }

    public final void setBackgroundExecutorListener(BackgroundExecutorCallback executorListener) {
        this.executorListener = executorListener;
    }

    public void execute(Object... params) {
        // Only the first element is checked: execute(service) passes, while execute() or
        // execute((Object) null) throws IllegalArgumentException before anything is queued.
        if (params.length == 0 || params[0] == null) {
            throw new IllegalArgumentException("object array is empty");
        }
        taskExecutor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public void cancel() {
        // Passing true allows a running job to be interrupted; once cancelled, the finished
        // callback is skipped and onCanceled is delivered instead.
        this.taskExecutor.cancel(true);
    }

    /**
     * Override this method, if some work needs to be done in a separate thread.
     */
    protected void executeBackgroundTask(Object... params) {
    }

    public interface BackgroundExecutorCallback {
        /**
         * Called when background task execution is finished.
         */
        public void onExecutingFinished();

        /**
         * Called when background task execution is canceled.
         */
        public void onCanceled();
    }

    public static class BackgroundExecutorCallbackAdapter implements BackgroundExecutorCallback {

        @Override
        public void onExecutingFinished() {
        }

        @Override
        public void onCanceled() {
        }

    }

    private final class TaskExecutor extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            executeBackgroundTask(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (executorListener != null) {
                executorListener.onExecutingFinished();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (executorListener != null) {
                executorListener.onCanceled();
            }
        }
    }

}
