/*
 * Keeps the renderer context used to play on a chosen TV and passes renderer events on to
 * registered LocalRenderListeners. initRendererContext creates the context, moves it to the
 * renderer matching the TV, and attaches this object and a queue adapter as listeners.
 * onRendererDetected replaces the context and repeats the selection. destroyRendererContext clears
 * the listeners, stops media served from this phone, and closes the context. Access to the context
 * goes through rcLock, while the listeners live in a copy-on-write list that callbacks iterate
 * without locking.
 */
package com.samsung.smartview.service.twonky;

import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.MediaControl;
import com.pv.twonky.mediacontrol.RendererContext;
import com.pv.twonky.mediacontrol.RendererStatusAdapter;
import com.pv.twonky.metadata.MediaItemMetadata;
import com.pv.twonky.metadata.Metadata;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Responsible for listening to render events like found new device, pause play, connection lost.
 */

public class TwonkyRenderStatusAdapter extends RendererStatusAdapter {

    private static final String CLASS_NAME = TwonkyRenderStatusAdapter.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private RendererContext renderContext;
    private final TVINFO device;
    /**
     * IP address of this phone; a track URI that contains it counts as media served from the
     * phone.
     */
    private final String mobileIp;
    private final Collection<LocalRenderListener> localRenderListeners;

    /**
     * Guards renderContext, which is replaced by init and detection and read by destroy, queries
     * and getRenderContext.
     */
    private final Object rcLock = new Object();

    public TwonkyRenderStatusAdapter(TVINFO device, String myIp) {
        this.device = device;
        this.mobileIp = myIp;
        this.localRenderListeners = new CopyOnWriteArrayList<LocalRenderListener>();
        logger.info("new TwonkyRenderStatusAdapter");
    }

    public void initRendererContext() {
        logger.info("initRendererContext");
        synchronized (rcLock) {
            renderContext = MediaControl.createRendererContext();
            // createRendererContext may return null; then nothing is selected or registered, and
            // getRenderContext returns null.
            if (null != renderContext) {
                moveToTVRenderer();
                renderContext.addRendererStatusListener(this);
                renderContext.addQueueStatusListener(new TwonkyQueueStatusAdapter(this));
            }
        }
    }

    public void destroyRendererContext() {
        logger.info("destroyRendererContext");
        synchronized (rcLock) {
            // Listeners are cleared first, even when there is no open context, so no later event
            // reaches them during shutdown.
            localRenderListeners.clear();
            if (renderContext != null && !renderContext.isClosed()) {
                stopMediaOnExit();
                renderContext.removeAllRendererStatusListeners();
                renderContext.removeAllQueueStatusListeners();
                renderContext.clearQueue(); // clear the queue before closing the renderer
                renderContext.close();
            }
        }
    }

    private void stopMediaOnExit() {
        String trackuri = renderContext.extractMetadata(MediaItemMetadata.TRACK_URI, 0);
        if (null != trackuri && trackuri.toLowerCase().contains(mobileIp)) {
            logger.info("stopMediaOnExit");
            renderContext.stop();
        }
    }

    public Boolean isLocalMediaOnTv() {
        String trackuri;
        synchronized (rcLock) {
            trackuri = null != renderContext
                    ? renderContext.extractMetadata(MediaItemMetadata.TRACK_URI, 0) : null;
        }
        // Uses the same test as stopMediaOnExit, but reads under the lock and returns false when
        // there is no context or no track URI.
        return (null != trackuri && trackuri.toLowerCase().contains(mobileIp)) ? true : false;
    }

    public void registerRendererStatusListener(LocalRenderListener rendetListener) {
        localRenderListeners.add(rendetListener);
    }

    public void unRegisterRendererStatusListener(LocalRenderListener rendetListener) {
        localRenderListeners.remove(rendetListener);
    }

    public Collection<LocalRenderListener> getLocalRenderListeners() {
        return this.localRenderListeners;
    }

    @Override
    public void onRendererDetected(RendererContext rendererContext, Bookmark bookmark) {
        logger.entering(CLASS_NAME, "onRendererDetected: " + rendererContext.getMetadata());
        super.onRendererDetected(rendererContext, bookmark);
        synchronized (rcLock) {
            // The detected context replaces the stored one before selection, so getRenderContext
            // then returns it, moved to the TV's renderer when one matches.
            renderContext = rendererContext;
            moveToTVRenderer();
        }
    }

    @Override
    public void onRendererLost(RendererContext rendererContext, Bookmark bookmark) {
        logger.entering(CLASS_NAME, "onRendererLost: " + rendererContext.getMetadata());
        // Loss is only passed on; the stored renderContext is left as it was.
        for (LocalRenderListener r : localRenderListeners) {
            r.onRendererLost();
        }
    }

    @Override
    public void onRendererPausedPlayback(RendererContext rendererContext) {
        logger.entering(CLASS_NAME, "onRendererPausedPlayback: " + rendererContext.getMetadata() + " position - "
                + rendererContext.getState().position);
        for (LocalRenderListener r : localRenderListeners) {
            r.onRendererPausedPlayback();
        }
    }

    @Override
    public void onRendererPlaying(RendererContext rendererContext) {
        logger.entering(CLASS_NAME, "onRendererPlaying: " + rendererContext.getMetadata() + " title - "
                + rendererContext.extractMetadata(Metadata.TITLE, 0) + " type - "
                + rendererContext.extractMetadata(Metadata.OBJECT_CLASS, 0));
        for (LocalRenderListener r : localRenderListeners) {
            r.onRendererPlaying();
        }
    }

    @Override
    public void onRendererStopped(RendererContext rendererContext) {
        logger.entering(CLASS_NAME, "onRendererStopped: " + rendererContext.getMetadata() + " title - "
                + rendererContext.extractMetadata(Metadata.TITLE, 0) + " type - "
                + rendererContext.extractMetadata(Metadata.OBJECT_CLASS, 0));
        for (LocalRenderListener r : localRenderListeners) {
            r.onRendererStopped();
        }
    }

    private void moveToTVRenderer() {
        logger.info("moveToTVRenderer");
        logger.info("device: " + device.m_szName);
        logger.info("prepared renderContext: " + renderContext.getMetadata());
        // Steps through every renderer the context holds and stops at the first one checkDMRonTV
        // accepts. If none matches, the context stays on the last index visited, and with a count
        // of 0 its position is unchanged. Both callers hold rcLock and a non-null context.
        int dmrCount = renderContext.getCount();
        for (int i = 0; i < dmrCount; i++) {
            renderContext.goIndex(i);
            logger.info("next renderContext: " + renderContext.getMetadata());

            if (TwonkyUtil.checkDMRonTV(this.device, renderContext)) {
                logger.info("selected renderContext: " + renderContext.getMetadata());
                break;
            }
        }

    }

    public RendererContext getRenderContext() {
        synchronized (rcLock) {
            return renderContext;
        }
    }

    /**
     * Events delivered to parts registered through registerRendererStatusListener; the queue stop
     * event arrives through TwonkyQueueStatusAdapter.
     */
    public interface LocalRenderListener {

        void onRendererLost();

        void onRendererPausedPlayback();

        void onRendererPlaying();

        void onRendererStopped();

        void onQueueThirdPartyStop();
    }

}
