/*
 * Passes playback commands from the UI to a PlayerManager by creating a new task object for each
 * command (TaskStartPlayer, TaskRestartPlayer, TaskStopPlayer) and calling execute with the
 * manager. setPlayerManager must come before any start, restart or stop, because those methods use
 * the manager without a null check. setVideoSurface and shutdown do nothing when no manager is
 * set.
 */
package com.samsung.smartview.ui.secondtv.player;

import android.view.SurfaceHolder;

import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.playertasks.TaskRestartPlayer;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.playertasks.TaskStartPlayer;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.playertasks.TaskStopPlayer;

import java.util.logging.Logger;

public class SecondTvManager implements SecondTvInterface {

    private final Logger logger = Logger.getLogger(SecondTvManager.class.getName());

    private PlayerManager playerManager;

    @Override
    public void startPlayer(String streamingUrl) {
        logger.entering(this.getClass().getSimpleName(), "startPlayer");
        // A null URL leaves the previously stored streaming URL in place.
        if (streamingUrl != null) {
            playerManager.setStreamingURL(streamingUrl);
        }
        BackgroundTaskExecutor taskStartPlayer = new TaskStartPlayer();
        taskStartPlayer.execute(playerManager);
    }

    @Override
    public void restartPlayer() {
        logger.entering(this.getClass().getSimpleName(), "restartPlayer");
        BackgroundTaskExecutor taskRestartPlayer = new TaskRestartPlayer();
        taskRestartPlayer.execute(playerManager);
    }

    @Override
    public void stopPlayer() {
        logger.entering(this.getClass().getSimpleName(), "stopPlayer");
        BackgroundTaskExecutor taskStopPlayer = new TaskStopPlayer();
        taskStopPlayer.execute(playerManager);
    }

    @Override
    public void stopPlayer(BackgroundTaskExecutor.BackgroundExecutorCallback backgroundExecutorCallback) {
        logger.entering(this.getClass().getSimpleName(), "stopPlayer");
        BackgroundTaskExecutor taskStopPlayer = new TaskStopPlayer(backgroundExecutorCallback);
        taskStopPlayer.execute(playerManager);
    }

    @Override
    public void setPlayerManager(PlayerManager playerManager) {
        logger.entering(this.getClass().getSimpleName(), "setPlayerManager");
        this.playerManager = playerManager;
    }

    @Override
    public void setVideoSurface(SurfaceHolder surfaceHolder) {
        logger.entering(this.getClass().getSimpleName(), "setVideoSurface");
        if (playerManager != null) {
            // A null holder becomes a null surface, which the player manager treats as not set.
            playerManager.setPlayerVideoSurface(surfaceHolder != null ? surfaceHolder.getSurface() : null);
        }
    }

    @Override
    public void shutdown() {
        logger.entering(this.getClass().getSimpleName(), "shutdown");
        if (playerManager != null) {
            playerManager.shutdown();
            // Cleared after shutdown, so later setVideoSurface calls are ignored rather than
            // reaching the released manager.
            playerManager = null;
        }

    }

}
