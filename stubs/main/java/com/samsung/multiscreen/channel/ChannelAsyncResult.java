package com.samsung.multiscreen.channel;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry).

/** The outcome of a channel call, delivered on the SDK's own thread. */
public interface ChannelAsyncResult<T> {
    void onResult(T result);

    void onError(ChannelError error);
}
