package com.pv.twonky.mediacontrol;

/**
 * What a renderer was doing when asked: its transport status and play position ("HH:MM:SS").
 */
public class RendererState {

    public final RendererStatus status;
    public final String position;

    public RendererState(RendererStatus status, String position) {
        this.status = status;
        this.position = position;
    }
}
