package com.pv.twonky.mediacontrol;

/**
 * The transport state of a renderer.
 */
public enum RendererStatus {
    STOPPED, PLAYING, PAUSED_PLAYBACK, TRANSITIONING
}
