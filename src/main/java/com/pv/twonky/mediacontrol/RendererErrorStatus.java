package com.pv.twonky.mediacontrol;

/**
 * Whether a renderer is in an error state.
 */
public enum RendererErrorStatus {
    OK, ERROR_OCCURRED
}
