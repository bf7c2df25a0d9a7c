/*
 * Forwards every surface lifecycle event of a SurfaceHolder to a SecondTvInterface, which hands
 * the holder's current surface to the player manager; created, changed and destroyed all make the
 * same setVideoSurface call.
 */
package com.samsung.smartview.ui.secondtv.player;

import android.view.SurfaceHolder;

import java.util.logging.Logger;

public class SecondTVSurfaceCallback implements SurfaceHolder.Callback {

    private final Logger logger = Logger.getLogger(SecondTVSurfaceCallback.class.getName());

    private final SecondTvInterface secondTvManager;

    public SecondTVSurfaceCallback(SecondTvInterface secondTvManager) {
        this.secondTvManager = secondTvManager;
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        logger.entering(this.getClass().getSimpleName(), "surfaceCreated " + secondTvManager.getClass().getSimpleName());
        secondTvManager.setVideoSurface(surfaceHolder);
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        logger.entering(this.getClass().getSimpleName(), "surfaceChanged " + secondTvManager.getClass().getSimpleName());
        secondTvManager.setVideoSurface(surfaceHolder);
    }

    /* (non-Javadoc)
     * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        logger.entering(this.getClass().getSimpleName(), "surfaceDestroyed");
        // The holder itself is passed on destroy, not null, so the player manager rechecks the
        // holder's surface for validity and clears its surface-set flag if the surface no longer
        // qualifies.
        secondTvManager.setVideoSurface(surfaceHolder);
    }

}
