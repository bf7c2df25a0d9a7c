/*
 * Base for one-shot calls to a multiscreen device. A subclass's onExecute stores the latch through
 * setLatch and passes asyncResult to the device call. The device's answer is saved into the single
 * result object, and the latch is counted down so a waiting thread can read getResult.
 */
package com.samsung.smartview.service.multiscreen.async.device;

import com.samsung.multiscreen.device.DeviceAsyncResult;
import com.samsung.multiscreen.device.DeviceError;

import java.util.concurrent.CountDownLatch;

public abstract class MultiScreenDeviceTask<T> {

    private final MultiScreenDeviceResult<T> result;

    private CountDownLatch latch;

    public MultiScreenDeviceTask() {
        result = new MultiScreenDeviceResult<T>();
    }

    public void setLatch(final CountDownLatch latch) {
        this.latch = latch;
    }

    protected final DeviceAsyncResult<T> asyncResult = new DeviceAsyncResult<T>() {
        @Override
        public void onResult(final T t) {
            result.setResult(t);
            // With no latch set, the answer is still stored, but no waiting thread is signalled.
            if (latch != null) {
                latch.countDown();
            }
        }

        @Override
        public void onError(DeviceError deviceError) {
            result.setError(deviceError);
            if (latch != null) {
                latch.countDown();
            }
        }
    };

    public MultiScreenDeviceResult<T> getResult() {
        return result;
    }

    public abstract void onExecute(CountDownLatch latch);
}
