/*
 * Runs one MultiScreenDeviceTask off the UI thread, turning its callback-style device call into a
 * blocking wait, then reports the outcome on the UI thread. onPreExecute may show the progress
 * view, and doInBackground hands the task a one-count latch and blocks until the task's device
 * answer counts it down. onPostExecute then reads the stored result, calls either the callback's
 * error or success method, and hides the progress view if it was shown.
 */
package com.samsung.smartview.service.multiscreen.async.device;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.samsung.smartview.service.multiscreen.async.MultiScreenCallback;
import com.samsung.smartview.ui.AbstractUiController;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

@TargetApi(3)
public final class DeviceExecutionTask<T> extends AsyncTask<Object, Void, Void> {

    private final String CLASS_NAME = DeviceExecutionTask.class.getName();

    private final Logger logger = Logger.getLogger(CLASS_NAME);

    private final MultiScreenDeviceTask<T> task;

    private final MultiScreenCallback<T> callback;

    private final AbstractUiController controller;

    private final boolean showProgress;

    /**
     * Its count of one means a single device answer, whether success or error, releases the
     * background thread.
     */
    private final CountDownLatch latch;

    public DeviceExecutionTask(
            final AbstractUiController controller,
            final MultiScreenDeviceTask<T> task,
            final MultiScreenCallback<T> callback,
            final boolean showProgress) {
        this.task = task;
        this.callback = callback;
        this.controller = controller;
        this.showProgress = showProgress;
        this.latch = new CountDownLatch(1);
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            controller.getUI().setProgressViewState(true);
        }
    }

    @Override
    protected Void doInBackground(final Object... params) {
        logger.config("Task started");
        task.onExecute(latch);
        return waitForComplete();
    }

    private Void waitForComplete() {
        try {
            // If the wait is interrupted, the thread moves on without an answer, and onPostExecute
            // reads whatever the task's result holds at that moment.
            latch.await();
        } catch (InterruptedException e) {
            logger.severe("Interruption cause: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        logger.config("Task finished");
        MultiScreenDeviceResult<T> resultData = task.getResult();

        // call handle functions depending on fail reason
        if (resultData.getError() != null) {
            // An error wins, so success is reported only when no error was stored.
            callback.onError(resultData.getError());
        } else {
            callback.onSuccess(resultData.getResult());
        }
        if (showProgress) {
            controller.getUI().setProgressViewState(false);
        }
    }
}
