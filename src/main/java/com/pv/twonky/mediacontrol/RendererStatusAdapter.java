/*
 * Gives every RendererStatusListener callback an empty body, so a subclass overrides only the
 * renderer events it handles.
 */
package com.pv.twonky.mediacontrol;

/**
 * A {@link RendererStatusListener} that ignores every event; override the ones wanted.
 */
public class RendererStatusAdapter implements RendererStatusListener {
    /**
     * The detected and lost events carry the renderer's bookmark, and here they are ignored.
     */
    @Override
    public void onRendererDetected(RendererContext renderer, Bookmark bookmark) {
    }

    @Override
    public void onRendererLost(RendererContext renderer, Bookmark bookmark) {
    }

    @Override
    public void onRendererPlaying(RendererContext renderer) {
    }

    @Override
    public void onRendererPausedPlayback(RendererContext renderer) {
    }

    @Override
    public void onRendererStopped(RendererContext renderer) {
    }
}
