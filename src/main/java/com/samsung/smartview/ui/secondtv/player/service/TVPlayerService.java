package com.samsung.smartview.ui.secondtv.player.service;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.samsung.companion.ServiceRegistryItem;
import com.samsung.smartview.ui.secondtv.player.listener.core.TVPlayerCoreListener;

/**
 * Controls one native TV player: the HDCP module, start, restart and stop, the video surface, and
 * a streaming timeout posted on a caller-supplied handler.
 */
public interface TVPlayerService extends ServiceRegistryItem {

    public void setStreamingURL(String streamingURL);

    public void setPlayerVideoSurface(Surface surface);

    /**
     * True from stopPlayer until the next startPlayer.
     */
    public boolean isPlayerStopCalled();

    public boolean isHDCPStopped();

    public boolean isStreamingStarted();

    /**
     * Loads the TV player.
     */
    public void load();

    /**
     * Initializes the player in the background: registers the core listener, starts the HDCP module and calls
     * Player.Initialize.
     */
    public void initializePlayer(final Context context, String streamingURL);

    public void finalizePlayer();

    /**
     * Starts the HDCP module.
     */
    public int startHDCPModule(Context context);

    /**
     * Stops the HDCP module.
     */
    public int stopHDCPModule();

    /**
     * Starts playing video stream.
     */
    public int startPlayer();

    /**
     * Restarts playing video stream.
     */
    public int restartPlayer();

    /**
     * Stops playing video stream.
     */
    public int stopPlayer();

    /**
     * Returns the Player Core Listener registered on the service.
     */
    public TVPlayerCoreListener getPlayerCoreListener();

    /**
     * Sets timeout runnable, which will be called on timeout in streaming.
     */
    public void setTimeoutRunnable(Runnable timeoutRunnable);

    /**
     * Sets the handler used to post the streaming timeout.
     */
    public void setHandler(Handler handler);

    /**
     * Called from the core listener. A value of true cancels any pending streaming timeout.
     */
    public void onStreamingStarted(boolean isStarted);

    public void onPlayerStarting(boolean isPlayerStarting);

    /**
     * Runs the timeout action at once instead of waiting for the delay.
     */
    public void onStreamingStopped();

    public void shutdown();

}
