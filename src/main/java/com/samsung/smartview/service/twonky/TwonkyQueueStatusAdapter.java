/*
 * Forwards the queue's third-party stop event to every local listener registered on the owning
 * TwonkyRenderStatusAdapter, ignoring the index and remaining count. That adapter's
 * initRendererContext creates this object.
 */
package com.samsung.smartview.service.twonky;

import com.pv.twonky.mediacontrol.QueueStatusAdapter;
import com.pv.twonky.mediacontrol.RendererContext;

import java.util.logging.Logger;

/**
 * Responsible for listening to Queue
 */

public class TwonkyQueueStatusAdapter extends QueueStatusAdapter {

    private static final String CLASS_NAME = TwonkyQueueStatusAdapter.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final TwonkyRenderStatusAdapter renderStatusAdapter;

    public TwonkyQueueStatusAdapter(TwonkyRenderStatusAdapter renderStatusAdapter) {
        this.renderStatusAdapter = renderStatusAdapter;
    }

    @Override
    public void onQueueThirdPartyStop(RendererContext rendererContext, int index, int numRemaining) {
        logger.entering(CLASS_NAME, "onQueueThirdPartyStop");
        // The collection is a copy-on-write list, so iterating here does not throw while listeners
        // register or unregister.
        if (null != renderStatusAdapter.getLocalRenderListeners()) {
            for (TwonkyRenderStatusAdapter.LocalRenderListener r : renderStatusAdapter.getLocalRenderListeners()) {
                r.onQueueThirdPartyStop();
            }
        }
    }

}
