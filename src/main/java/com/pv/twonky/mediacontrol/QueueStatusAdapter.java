package com.pv.twonky.mediacontrol;

/**
 * A {@link QueueStatusListener} that ignores every event; override the ones wanted.
 */
public class QueueStatusAdapter implements QueueStatusListener {
    @Override
    public void onQueueThirdPartyStop(RendererContext renderer, int index, int numRemaining) {
    }
}
