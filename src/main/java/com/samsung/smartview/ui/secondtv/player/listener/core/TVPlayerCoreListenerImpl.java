/*
 * Receives native player notifications and parsed user-data events and passes them on to two
 * targets: the streaming service, which tracks playback state, and the display, which updates the
 * screen. Both targets and the caption decoder are volatile fields that other threads may replace
 * or clear at any time. For that reason, most handlers copy a field into a local before testing it
 * for null. Caption bytes reach the display only through a decoder built from the current display
 * listener.
 */
package com.samsung.smartview.ui.secondtv.player.listener.core;

import com.samsung.smartview.ccdata.decode.CCDecoder;
import com.samsung.smartview.ui.secondtv.player.listener.ui.DisplayListener;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;
import com.sec.android.jni.userdataparser.PlayerEvent;

import java.util.Arrays;
import java.util.logging.Logger;

public class TVPlayerCoreListenerImpl implements TVPlayerCoreListener {

    private static final String CLASS_NAME = TVPlayerCoreListenerImpl.class.getSimpleName();

    private final Logger logger = Logger.getLogger(CLASS_NAME);
    /**
     * Rebuilt whenever the display listener changes, so captions decode to the current display;
     * null while no display is set.
     */
    private volatile CCDecoder captionDataDecoder;

    private volatile TVPlayerService streamingListener;
    private volatile DisplayListener displayListener;

    @Override
    public void setDisplayListener(DisplayListener listener) {
        // A null listener also drops the decoder, so onCCEvent then discards caption bytes.
        this.displayListener = listener;
        if (this.displayListener != null) {
            this.captionDataDecoder = new CCDecoder(listener);
        } else {
            this.captionDataDecoder = null;
        }
    }

    @Override
    public void setStreamingListener(TVPlayerService listener) {
        logger.entering(CLASS_NAME, "setStreamingListener", listener);

        this.streamingListener = listener;
    }

    /**
     * Clears all three targets, so callbacks that arrive afterwards find nulls and do nothing.
     */
    public void shutdown() {
        this.streamingListener = null;
        this.displayListener = null;
        this.captionDataDecoder = null;
    }

    /* Implemented for Dual Listener */
    @Override
    public void StartVideoNotifyMessage() {
        logger.entering(CLASS_NAME, "StartVideoNotifyMessage", "stream=" + System.currentTimeMillis());
        // Passing true makes the service cancel its pending streaming timeout, because video has
        // arrived.
        if (null != streamingListener) {
            streamingListener.onStreamingStarted(true);

        }
        DisplayListener display = displayListener;
        if (null != display) {
            display.hideProgress();
        }
    }

    @Override
    public void EndOfStreamNotifyMessage() {
        logger.entering(CLASS_NAME, "EndOfStreamNotifyMessage");

        // Clearing the starting flag lets the service's startPlayer pass its guard again when the
        // display restarts playback.
        if (null != streamingListener) {
            streamingListener.onPlayerStarting(false);

        }
        DisplayListener display = displayListener;
        if (null != display) {
            display.restartPlayer();
        }
    }

    @Override
    public void HDCPStreamNotifyMessage() {
        logger.entering(CLASS_NAME, "HDCPStreamNotifyMessage");

        // Marks startup as over; onStreamingStopped then runs the service's timeout runnable at
        // once instead of waiting for the delay.
        TVPlayerService service = streamingListener;
        if (null != service) {
            service.onPlayerStarting(false);
            service.onStreamingStopped();
        }
        DisplayListener display = displayListener;
        if (null != display) {
            display.setMessage();
        }
    }

    @Override
    public void ErrorNotifyMessage(int errorClass, int errorCode, int errorDetail) {
        logger.entering(CLASS_NAME, "ErrorNotifyMessage", new int[]{errorClass, errorCode, errorDetail});

        TVPlayerService service = streamingListener;
        if (null != service) {
            service.onPlayerStarting(false);
            service.onStreamingStopped();

        }
        DisplayListener display = displayListener;
        if (null != display) {
            display.setMessage();
        }
    }

    /* Implemented for UserDataListener */
    @Override
    public void onPlayerEvent(PlayerEvent.EventType eventType) {
        logger.entering(CLASS_NAME, "onPlayerEvent", new Object[]{eventType});

        // Events are dropped once stopPlayer has been called on the service, so parser output that
        // arrives after a stop does not reach the screen.
        DisplayListener display = displayListener;
        TVPlayerService service = streamingListener;
        if (null != display && service != null && !service.isPlayerStopCalled()) {
            display.runOnUiThread(eventType);
        }
    }

    @Override
    public void onCCEvent(byte[] caption) {
        logger.entering(CLASS_NAME, "onCCEvent", Arrays.toString(caption));

        CCDecoder decoder = captionDataDecoder;
        if (null != decoder) {
            decoder.decodeCCData(caption);
        }
    }
}
