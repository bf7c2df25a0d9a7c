package com.samsung.smartview.ui.secondtv.player;

import com.samsung.smartview.ccdata.decode.CCDecoder;
import com.sec.android.jni.player.DualTVPlayerListener;
import com.sec.android.jni.userdataparser.PlayerEvent;
import com.sec.android.jni.userdataparser.UserDataParser;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * An implementation of PlayerListener which is responsible for handling player events and providing Player a
 * {@link DisplayListener} which slips graphical output on screen.
 */
public class PlayerListener implements DualTVPlayerListener, UserDataParser.UserDataListener {

	private final static String CLASS_NAME = PlayerListener.class.getSimpleName();

	 private final Logger logger = Logger.getLogger(PlayerListener.class.getName());

    /**
     * Volatile so values written by the setters and shutdown are seen by the threads that deliver
     * player callbacks.
     */
    private volatile DisplayListener displayListener;
    private volatile StreamingListener streamingListener;
    private volatile CCDecoder captionDataDecoder;

    /**
     * Sets a {@link DisplayListener}. If set - enables user notifications about changing modes and captions.
     *
     * @param displayListener
     *            The {@link DisplayListener}
     */
    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
        // set new one
        if (displayListener != null) {
            captionDataDecoder = new CCDecoder(displayListener);
        } else {
            captionDataDecoder = null;
        }
    }

    /**
     * Sets a {@link com.samsung.smartview.ui.secondtv.player.StreamingListener}. Enables notifications about streaming and player state.
     *
     * @param streamingListener
     *            The {@link com.samsung.smartview.ui.secondtv.player.StreamingListener}
     */
    public void setStreamingListener(StreamingListener streamingListener) {
        logger.entering(CLASS_NAME, "setStreamingListener", streamingListener);
        this.streamingListener = streamingListener;
    }

    /**
     * Occurs when Player receives streaming stream.
     */
    @Override
    public void StartVideoNotifyMessage() {
        // The wall-clock time marks when the stream began.
        logger.entering(CLASS_NAME, "StartVideoNotifyMessage", "stream=" + System.currentTimeMillis());
        // The two listeners are checked on their own, so either one can be unset.
        StreamingListener listener = streamingListener;
        if (listener != null) {
            listener.onStreamingStarted(true);
        }
        if (displayListener != null) {
            displayListener.hideProgress();
        }
    }

    /**
     * Occurs when end of stream reached.
     */
    @Override
    public void EndOfStreamNotifyMessage() {
        logger.entering(CLASS_NAME, "EndOfStreamNotifyMessage");
        // End of stream asks the display to restart the player instead of stopping it.
        if (streamingListener != null) {
            streamingListener.onPlayerStarting(false);

        }
        if (displayListener != null) {
            displayListener.restartPlayer();
        }
    }

    /**
     * Occurs when the player notifies about an HDCP stream.
     */
    @Override
    public void HDCPStreamNotifyMessage() {
        logger.entering(CLASS_NAME, "HDCPStreamNotifyMessage");
        // HDCP streams and player errors are handled the same way: streaming stops and a message
        // is shown.
        if (streamingListener != null) {
            streamingListener.onPlayerStarting(false);
            streamingListener.onStopped();
        }
        if (displayListener != null) {
            displayListener.setMessage();
        }
    }

    /**
     * Occurs when error of any kind occurs on player side.
     */
    @Override
    public void ErrorNotifyMessage(int errorCode1, int errorCode2, int errorCode3) {
        logger.entering(CLASS_NAME, "ErrorNotifyMessage", new int[] { errorCode1, errorCode2, errorCode3 });
        if (streamingListener != null) {
            streamingListener.onPlayerStarting(false);
            streamingListener.onStopped();
        }
        if (displayListener != null) {
            displayListener.setMessage();
        }
    }

    /**
     * Occurs when {@link UserDataParser.UserDataListener} receives a message about system process state.
     *
     * @param eventType
     *            The {@link com.sec.android.jni.userdataparser.PlayerEvent.EventType}
     */
    @Override
    public void onPlayerEvent(PlayerEvent.EventType eventType) {
        logger.entering(CLASS_NAME, "onPlayerEvent", new Object[] { eventType });
        // UserData events are dropped when either listener is missing or once a player stop has
        // been requested.
        if (displayListener != null && streamingListener != null && !streamingListener.isPlayerStopCalled()) {
        	displayListener.runOnUiThread(eventType);
        }
    }

    /**
     * Occurs when {@link UserDataParser.UserDataListener} receives a message about subtitle.
     *
     * @param subtitle
     *            Subtitle data
     */
    @Override
    public void onCCEvent(byte[] subtitle) {
        // Arrays.toString builds the full byte dump even when this log level is off.
        logger.entering(CLASS_NAME, "onCCEvent", Arrays.toString(subtitle));
        // Captions are ignored until a display listener has been set, because the decoder is
        // created there.
        if (captionDataDecoder != null) {
            captionDataDecoder.decodeCCData(subtitle);
        }
    }

    /**
     * Cleans resources, removes listeners and other shutdown services.
     */
    public void shutdown() {
        // Afterwards every callback is a no-op until new listeners are set.
        streamingListener = null;
        displayListener = null;
        captionDataDecoder = null;
    }
}
