package com.pv.twonky.mediacontrol;

/**
 * What a renderer was doing when asked: its transport status and play position in milliseconds.
 */
public class RendererState {

    public final RendererStatus status;
    public final long position;

    public RendererState(RendererStatus status, long position) {
        this.status = status;
        this.position = position;
    }
}
