package com.pv.twonky.localrenderer;

/**
 * What a control point may ask of a local renderer at the moment.
 */
public enum RendererAction {
    SEEK, NEXT, PREVIOUS
}
