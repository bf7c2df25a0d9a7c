package com.pv.twonky.mediacontrol;

/**
 * Events of a renderer's play queue.
 */
public interface QueueStatusListener {
    /** Another control point stopped the queue at index, with numRemaining items left. */
    void onQueueThirdPartyStop(RendererContext renderer, int index, int numRemaining);
}
