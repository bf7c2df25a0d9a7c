/*
 * Looks up a device's application by its run title and reports the Application or error through
 * the inherited asyncResult, releasing the latch passed to onExecute.
 */
package com.samsung.smartview.service.multiscreen.async.device.task;

import com.samsung.multiscreen.application.Application;
import com.samsung.multiscreen.device.Device;
import com.samsung.smartview.service.multiscreen.async.device.MultiScreenDeviceTask;

import java.util.concurrent.CountDownLatch;

public class GetApplicationByRunTitleTask extends MultiScreenDeviceTask<Application> {

    private final String runTitle;
    private final Device device;

    public GetApplicationByRunTitleTask(final Device device, final String runTitle) {
        this.device = device;
        this.runTitle = runTitle;
    }

    @Override
    public void onExecute(CountDownLatch latch) {
        // Set first so that the lookup's answer can release the waiting thread.
        setLatch(latch);

        device.getApplication(this.runTitle, asyncResult);
    }
}
