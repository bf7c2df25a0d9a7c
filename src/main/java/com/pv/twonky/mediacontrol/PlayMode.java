package com.pv.twonky.mediacontrol;

/**
 * How a renderer plays its queue.
 */
public enum PlayMode {
    NORMAL, REPEAT_ONE
}
