package com.pv.twonky.mediacontrol;

/**
 * Run state and error events of the media control stack.
 */
public interface MediaControlStatusListener {
    void onRunStateChanged(MediaControl.RunState runState);

    void onNetworkConfigurationChanged();

    void onCriticalError(String message);

    void onRestartPending(String message);
}
