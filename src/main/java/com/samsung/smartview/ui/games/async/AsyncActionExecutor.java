/*
 * Runs AsyncAction work through AsyncTask's thread pool. onExecute runs off the main thread with
 * the shared controller, then onResult receives its value on the main thread. The progress variant
 * switches the UI's progress view on before the work starts and off after the result is handled.
 */
package com.samsung.smartview.ui.games.async;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.samsung.smartview.ui.games.GamesController;

public class AsyncActionExecutor {

    private final GamesController controller;

    public AsyncActionExecutor(GamesController controller) {
        this.controller = controller;
    }

    @TargetApi(3)
    public <R> void submitAction(AsyncAction<R> action) {
        ExecutionTask<R> task = new ExecutionTask<R>(action, false);
        // THREAD_POOL_EXECUTOR lets several actions run at once, instead of queuing on AsyncTask's
        // serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @TargetApi(3)
    public <R> void submitActionWithProgress(AsyncAction<R> action) {
        ExecutionTask<R> task = new ExecutionTask<R>(action, true);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @TargetApi(3)
    private final class ExecutionTask<R> extends AsyncTask<Object, Void, R> {

        private final AsyncAction<R> action;
        private final boolean showProgress;

        private ExecutionTask(AsyncAction<R> action, boolean showProgress) {
            this.action = action;
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                controller.getUI().setProgressViewState(true);
            }
        }

        @Override
        protected R doInBackground(Object... params) {
            return action.onExecute(controller);
        }

        @Override
        protected void onPostExecute(R result) {
            // The result callback runs before the progress view is switched off.
            action.onResult(result);
            if (showProgress) {
                controller.getUI().setProgressViewState(false);
            }
        }
    }
}
