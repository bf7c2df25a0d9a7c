/*
 * UI-facing playback control: start, restart and stop commands, service wiring and video surface
 * updates. The SurfaceHolder callbacks let a surface view push its surface lifecycle here.
 */
package com.samsung.smartview.ui.secondtv.player.listener.ui;

import android.view.SurfaceHolder;

import com.samsung.smartview.ui.secondtv.backgroundtaskexecutor.BackgroundTaskExecutor;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;

public interface TVPlayerUiListener extends SurfaceHolder.Callback {

    public void startPlayer(final String url);

    public void restartPlayer();

    public void stopPlayer();

    public void stopPlayer(BackgroundTaskExecutor.BackgroundExecutorCallback callback);

    public void shutdown();

    public void setPlayerService(TVPlayerService playerService);

    public void setVideoSurface(final SurfaceHolder surfaceHolder);

}
