/*
 * Restarts the TVPlayerService passed as the first execute argument, on the background executor's
 * worker thread.
 */
package com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.playertasks;

import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;

import java.util.logging.Logger;

public class TaskRestartPlayer extends BackgroundTaskExecutor {

    private final Logger logger = Logger.getLogger(TaskRestartPlayer.class.getName());

    @Override
    protected void executeBackgroundTask(Object... params) {
        logger.entering(getClass().getSimpleName(), "executeBackgroundTask");
        // The first argument must be a TVPlayerService, or the cast throws ClassCastException on
        // the worker thread.
        final TVPlayerService playerService = (TVPlayerService) params[0];
        playerService.restartPlayer();
    }

}
