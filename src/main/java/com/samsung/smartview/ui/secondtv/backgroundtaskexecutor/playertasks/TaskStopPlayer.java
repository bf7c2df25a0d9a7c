/*
 * Stops the TVPlayerService given as the first execute argument on a worker thread, optionally
 * reporting completion to a listener.
 */
package com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.playertasks;

import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;

import java.util.logging.Logger;

public class TaskStopPlayer extends BackgroundTaskExecutor {

    private final Logger logger = Logger.getLogger(TaskStopPlayer.class.getName());

    public TaskStopPlayer() {
    }

    /**
     * Unlike the start and restart tasks, this one can take its listener at construction; the
     * no-argument constructor leaves it null until it is set.
     */
    public TaskStopPlayer(BackgroundExecutorCallback listener) {
        super(listener);
    }

    @Override
    protected void executeBackgroundTask(Object... params) {
        logger.entering(getClass().getSimpleName(), "executeBackgroundTask");
        final TVPlayerService playerService = (TVPlayerService) params[0];
        playerService.stopPlayer();
    }
}
