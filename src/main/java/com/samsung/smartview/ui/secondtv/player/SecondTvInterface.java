/*
 * Contract the UI uses to control second-TV playback: start, restart and stop the player (stop
 * optionally with a completion callback), supply the PlayerManager and video surface, and release
 * everything on shutdown.
 */
package com.samsung.smartview.ui.secondtv.player;

import android.view.SurfaceHolder;

import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;

public interface SecondTvInterface {

    public abstract void startPlayer(String streamingUrl);

    public abstract void restartPlayer();

    public abstract void stopPlayer();

    public abstract void stopPlayer(BackgroundTaskExecutor.BackgroundExecutorCallback backgroundExecutorCallback);

    public abstract void setPlayerManager(PlayerManager playerManager);

    public abstract void setVideoSurface(SurfaceHolder surfaceHolder);

    public abstract void shutdown();

}
