package com.pv.twonky.mediacontrol;

/**
 * Receives the outcome of an asynchronous call.
 */
public interface AsyncListener<T> {
    void onAsyncResult(AsyncOperation operation, MediaControlResult result, T data);
}
