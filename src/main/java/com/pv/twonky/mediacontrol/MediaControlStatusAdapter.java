package com.pv.twonky.mediacontrol;

/**
 * A {@link MediaControlStatusListener} that ignores every event; override the ones wanted.
 */
public class MediaControlStatusAdapter implements MediaControlStatusListener {
    @Override
    public void onRunStateChanged(MediaControl.RunState runState) {
    }

    @Override
    public void onNetworkConfigurationChanged() {
    }

    @Override
    public void onCriticalError(String message) {
    }

    @Override
    public void onRestartPending(String message) {
    }
}
