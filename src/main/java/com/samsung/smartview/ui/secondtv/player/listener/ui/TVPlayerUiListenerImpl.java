/*
 * Turns UI commands into background player tasks and keeps the video surface in step with the
 * surface view. Start, restart and stop each build a fresh task object and run it against the
 * current service, so setPlayerService must come before any of them. Every surface callback goes
 * through setVideoSurface, which passes the holder's surface, or null, to the service. shutdown
 * shuts the service down and drops the reference.
 */
package com.samsung.smartview.ui.secondtv.player.listener.ui;

import android.view.SurfaceHolder;

import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.playertasks.TaskRestartPlayer;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.playertasks.TaskStartPlayer;
import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.playertasks.TaskStopPlayer;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;

import java.util.logging.Logger;

public class TVPlayerUiListenerImpl implements TVPlayerUiListener {

    private static final String CLASS_NAME = TVPlayerUiListenerImpl.class.getName();

    private final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Target of every task; set by setPlayerService and cleared by shutdown.
     */
    private TVPlayerService playerService;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.samsung.smartview.ui.secondtv.player.listener.ui.TVPlayerUiListener#startPlayer(java.lang.String)
     */
    @Override
    public void startPlayer(final String url) {
        logger.entering(CLASS_NAME, "startPlayer");
        // A null url leaves the service's stored URL in place, so the task starts with the last
        // URL given.
        if (url != null) {
            playerService.setStreamingURL(url);
        }
        // A new task object per call, executed against the current service.
        BackgroundTaskExecutor taskExecutor = new TaskStartPlayer();

        taskExecutor.execute(playerService);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.samsung.smartview.ui.secondtv.player.listener.ui.TVPlayerUiListener#restartPlayer()
     */
    @Override
    public void restartPlayer() {
        logger.entering(CLASS_NAME, "restartPlayer");
        BackgroundTaskExecutor taskExecutor = new TaskRestartPlayer();

        taskExecutor.execute(playerService);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.samsung.smartview.ui.secondtv.player.listener.ui.TVPlayerUiListener#stopPlayer()
     */
    @Override
    public void stopPlayer() {
        logger.entering(CLASS_NAME, "stopPlayer");
        BackgroundTaskExecutor taskExecutor = new TaskStopPlayer();

        taskExecutor.execute(playerService);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.samsung.smartview.ui.secondtv.player.listener.ui.TVPlayerUiListener#stopPlayer(
     * com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor.BackgroundExecutorCallback)
     */
    @Override
    public void stopPlayer(BackgroundTaskExecutor.BackgroundExecutorCallback callback) {
        logger.entering(CLASS_NAME, "stopPlayer");
        // Same as stopPlayer, except that the task also receives the caller's callback.
        BackgroundTaskExecutor taskExecutor = new TaskStopPlayer(callback);

        taskExecutor.execute(playerService);
    }

    @Override
    public void setPlayerService(TVPlayerService playerService) {
        logger.entering(CLASS_NAME, "setPlayerService");
        this.playerService = playerService;

    }

    @Override
    public void setVideoSurface(final SurfaceHolder surfaceHolder) {
        logger.entering(CLASS_NAME, "setVideoSurface");
        // Ignored before a service is set; a null holder sends a null surface, which the service
        // records as no surface.
        if (this.playerService != null) {
            playerService.setPlayerVideoSurface(surfaceHolder != null ? surfaceHolder.getSurface() : null);
        }
    }

    @Override
    public void shutdown() {
        logger.entering(CLASS_NAME, "shutdown");

        // The null check makes a second call harmless, since the reference is dropped after the
        // first.
        if (playerService != null) {
            playerService.shutdown();
            this.playerService = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logger.entering(CLASS_NAME, "surfaceCreated");
        setVideoSurface(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logger.entering(CLASS_NAME, "surfaceChanged");
        setVideoSurface(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        logger.entering(CLASS_NAME, "surfaceDestroyed");
        // Forwards the holder as on creation; the service re-checks validity, so a surface that is
        // no longer valid is recorded as unset.
        setVideoSurface(holder);
    }

}
