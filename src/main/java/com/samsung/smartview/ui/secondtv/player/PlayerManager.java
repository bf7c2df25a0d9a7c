package com.samsung.smartview.ui.secondtv.player;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.samsung.companion.ServiceRegistryItem;

/**
 * A manager for interaction with player.
 *
 *
 */
public interface PlayerManager extends ServiceRegistryItem
{
	/**
	 * Sets a handler.
	 *
	 * @param handler
	 *            The {@link android.os.Handler}
	 */
	void setHandler(Handler handler);

	/**
	 * Sets a {@link PlayerListener}.
	 *
	 * @param listener
	 *            The {@link PlayerListener}
	 */
	void setPlayerListener(PlayerListener listener);

    /**
     * Retrieves a {@link PlayerListener}.
     *
     * @return The {@link PlayerListener}
     */
    PlayerListener getPlayerListener();

	/**
	 * Sets a url which will be streamed.
	 */
	void setStreamingURL(String url);

	/**
	 * Initializes the player.
	 *
	 * @param context
	 *            The {@link Context}
	 * @param url
	 *            Url which is going to be streamed.
	 */
	void initializePlayer(Context context, String url);

	/**
	 * Finalizes the player.
	 */
	void finalizePlayer();

	/**
	 * Shutdown.
	 */
	void shutdown();

	/**
	 * Sets the player video surface.
	 *
	 * @param mirrorSurface
	 *            The {@link Surface}
	 */
	void setPlayerVideoSurface(Surface mirrorSurface);

	/**
     * Starts player.
     *
     * @return result code
     */
	int startPlayer();

	/**
     * Restarts player.
     *
     * @return result code
     */
	int restartPlayer();

    /**
     * Stops the player.
     *
     * @return result code
     */
	int stopPlayer();

    /**
     * Starts HDCP module for secured streams.
     *
     * @param context
     *            The {@link Context}
     *
     * @return result code
     */
    int startHDCPModule(Context context);

    /**
     * Sets Timeout checker task.
     *
     * @param checker
     *            The timeout checker.
     */
    void setTimeoutRunnable(Runnable checker);

    /**
     * Stops HDCP module. Designed to be used with
     * {@link #startHDCPModule(android.content.Context) startHDCPModule()}.
     *
     * @return result code
     */
    int stopHDCPModule();	
	
	
}
