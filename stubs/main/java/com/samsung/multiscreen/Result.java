package com.samsung.multiscreen;

// Stand-in for the TV maker's multiscreen SDK 2.x (not served by any registry).

/** The outcome of an asynchronous SDK call, delivered on the main thread. */
public interface Result<T> {
    void onSuccess(T result);

    void onError(Error error);
}
