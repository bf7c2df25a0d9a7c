package com.pv.twonky.mediacontrol;

import com.pv.twonky.localserver.LocalServer;
import com.pv.twonky.localserver.LocalServerSettings;
import com.pv.twonky.mediacontrol.impl.MediaControlDelegate;

/**
 * Entry point of the media control stack: starts and stops it, with or without the phone's media
 * server, and hands out the contexts that browse servers and drive renderers. Every call goes to
 * the one {@link MediaControlImpl}.
 */
public final class MediaControl {

    private static final MediaControlDelegate sDelegate = new MediaControlImpl();

    private MediaControl() {
    }

    /** The run state of the stack as the native layer names it. */
    public enum RunState {
        STOPPED, RUNNING, UNKNOWN;

        /** "STOPPED" or "RUNNING" in any case; anything else is UNKNOWN. */
        public static RunState toRunState(String value) {
            if (value != null) {
                for (RunState state : values()) {
                    if (state.name().equalsIgnoreCase(value.trim())) {
                        return state;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    /** DTCP activation events. */
    public interface MediaControlEventListener {
        void onDTCPActivationComplete();

        void onDTCPActivationFailed(int errorCode);
    }

    /** DTCP activation status as the DTCP wrapper reports it. */
    public enum DTCPUActivationStatus {
        NOT_ACTIVATED, ACTIVATED, ACTIVATION_IN_PROGRESS, ACTIVATION_FAILED;

        public static DTCPUActivationStatus parseInt(int value) {
            DTCPUActivationStatus[] all = values();
            return value >= 0 && value < all.length ? all[value] : ACTIVATION_FAILED;
        }
    }

    public static void init(Object context) {
        sDelegate.init(context);
    }

    public static boolean start(Object context, MediaControlSettings settings) {
        return sDelegate.start(context, settings);
    }

    public static boolean startWithServer(Object context, MediaControlSettings settings, LocalServerSettings serverSettings) {
        return sDelegate.startWithServer(context, settings, serverSettings);
    }

    public static void stop() {
        sDelegate.stop();
    }

    public static void addStateListener(MediaControlStatusListener listener) {
        sDelegate.addStateListener(listener);
    }

    public static void removeStateListener(MediaControlStatusListener listener) {
        sDelegate.removeStateListener(listener);
    }

    public static LocalServer getMediaServer() {
        return sDelegate.getMediaServer();
    }

    /** Null when the stack is not started. */
    public static ServerContext createServerContext() {
        return sDelegate.createServerContext();
    }

    /** Null when the stack is not started. */
    public static RendererContext createRendererContext() {
        return sDelegate.createRendererContext();
    }

    public static String ioCtl(String command, String defaultValue) {
        return sDelegate.ioCtl(command, defaultValue);
    }

    public static String getOption(String key) {
        return sDelegate.getOption(key);
    }

    public static String getVersion() {
        return sDelegate.getVersion();
    }

    public static String getVersionLong() {
        return sDelegate.getVersionLong();
    }
}
