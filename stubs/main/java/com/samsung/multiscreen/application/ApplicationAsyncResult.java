package com.samsung.multiscreen.application;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

/** The outcome of an application call, delivered on the SDK's own thread. */
public interface ApplicationAsyncResult<T> {
    void onResult(T result);

    void onError(ApplicationError error);
}
