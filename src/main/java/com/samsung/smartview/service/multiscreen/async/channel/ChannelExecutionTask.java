/*
 * Runs a MultiScreenChannelTask on an AsyncTask worker thread and reports its outcome to a
 * MultiScreenCallback on the UI thread. onPreExecute can show the controller's progress view.
 * doInBackground calls the task's onExecute with a one-count latch and blocks until the task's
 * callback counts it down. onPostExecute then sends either the error or the result to the callback
 * and hides the progress view. Each instance creates its own latch, which cannot be reset once
 * released.
 */
package com.samsung.smartview.service.multiscreen.async.channel;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.samsung.smartview.service.multiscreen.async.MultiScreenCallback;
import com.samsung.smartview.ui.AbstractUiController;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

@TargetApi(3)
public final class ChannelExecutionTask<T> extends AsyncTask<Object, Void, Void> {

    private final String CLASS_NAME = ChannelExecutionTask.class.getName();
    private final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    private final MultiScreenChannelTask<T> task;
    private final MultiScreenCallback<T> callback;
    private final AbstractUiController controller;
    private final CountDownLatch latch;
    private final boolean showProgress;

    public ChannelExecutionTask(AbstractUiController controller, MultiScreenChannelTask<T> task,
            MultiScreenCallback<T> callback, boolean showProgress) {
        super();
        this.task = task;
        this.callback = callback;
        this.controller = controller;
        this.showProgress = showProgress;
        // A count of one means a single onResult or onError from the channel releases the waiting
        // worker.
        this.latch = new CountDownLatch(1);
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            controller.getUI().setProgressViewState(true);
        }
    }

    @Override
    protected Void doInBackground(Object... params) {
        LOGGER.config("Task started");
        task.onExecute(latch);
        waitForComplete();
        return null;
    }

    private void waitForComplete() {
        try {
            // If the wait is interrupted it ends early, and onPostExecute still runs with whatever
            // the task holds, which may be neither a result nor an error.
            latch.await();
        } catch (InterruptedException e) {
            LOGGER.severe("Interruption cause: " + e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        LOGGER.config("Task finished");
        MultiScreenChannelResult<T> resultData = task.getResult();
        // An error takes precedence, so if both were recorded only onError is called; with neither
        // recorded, onSuccess gets null.
        if (resultData.getError() != null) {
            callback.onError(resultData.getError());
        } else {
            callback.onSuccess(resultData.getResult());
        }
        if (showProgress) {
            controller.getUI().setProgressViewState(false);
        }
    }

    @Override
    protected void onCancelled() {
        LOGGER.config("Task cancelled");
        // onPostExecute does not run after a cancel, so the progress view is hidden here.
        if (showProgress) {
            controller.getUI().setProgressViewState(false);
        }
    }

}
