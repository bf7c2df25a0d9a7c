/*
 * Callbacks through which the player's listener reports start, streaming and stop events and reads
 * back whether a stop was requested.
 */
package com.samsung.smartview.ui.secondtv.player;

public interface StreamingListener {

    public void onStreamingStarted(boolean isStreamingStarted);

    public void onPlayerStarting(boolean isPlayerStarting);

    public boolean isStreamingStarted();

    public boolean isPlayerStopCalled();

    public void onStopped();
}
