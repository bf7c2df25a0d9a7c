package com.samsung.multiscreen.device;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

/** The outcome of a device call, delivered on the SDK's own thread. */
public interface DeviceAsyncResult<T> {
    void onResult(T result);

    void onError(DeviceError error);
}
