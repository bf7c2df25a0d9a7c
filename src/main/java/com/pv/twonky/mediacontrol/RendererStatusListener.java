package com.pv.twonky.mediacontrol;

/**
 * Renderers coming and going, and the transport state of the selected one.
 */
public interface RendererStatusListener {
    void onRendererDetected(RendererContext renderer, Bookmark bookmark);

    void onRendererLost(RendererContext renderer, Bookmark bookmark);

    void onRendererPlaying(RendererContext renderer);

    void onRendererPausedPlayback(RendererContext renderer);

    void onRendererStopped(RendererContext renderer);
}
