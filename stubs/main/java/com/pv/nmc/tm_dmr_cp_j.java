// Stand-in: the Java side of the media stack's native library (twonky-jni); a Robolectric shadow answers its natives.
package com.pv.nmc;

import com.pv.types.tm_int64_class_j;
import com.pv.types.tm_string_class_j;

/**
 * The control point for media renderers: contexts, each a handle that stands on one renderer
 * found on the network, keeps a play queue for it and drives its transport.
 */
public class tm_dmr_cp_j {

    public static final int RENDERER_DETECTED = 1;
    public static final int RENDERER_LOST = 2;
    public static final int RENDERER_PLAYING = 3;
    public static final int RENDERER_PAUSED = 4;
    public static final int RENDERER_STOPPED = 5;
    /** Another control point stopped the renderer while it played the queue. */
    public static final int QUEUE_THIRD_PARTY_STOP = 6;

    public static native int tm_dmrcp_create_context_jni();

    public static native void tm_dmrcp_destroy_context_jni(int context);

    public static native int tm_dmrcp_get_count_jni(int context);

    public static native int tm_dmrcp_go_index_jni(int context, int index);

    /** Key, value, ... of the renderer's description. */
    public static native String[] tm_dmrcp_get_device_metadata_jni(int context);

    /** Key, value, ... of the renderer's current track. */
    public static native String[] tm_dmrcp_get_track_metadata_jni(int context);

    public static native int tm_dmrcp_add_to_queue_jni(int context, String bookmark);

    public static native int tm_dmrcp_clear_queue_jni(int context);

    /** Plays the item last added to the queue; the handler gets the renderer's answer. */
    public static native int tm_dmrcp_play_async_jni(int context, int positionMillis, int timeoutMillis, boolean repeatOne,
            tm_nmc_asyncResultInterface handler);

    public static native int tm_dmrcp_pause_jni(int context);

    public static native int tm_dmrcp_resume_jni(int context);

    public static native int tm_dmrcp_stop_jni(int context);

    public static native int tm_dmrcp_seek_jni(int context, long millis);

    /** The transport state (STOPPED, PLAYING, PAUSED_PLAYBACK, TRANSITIONING) and position in ms. */
    public static native int tm_dmrcp_get_state_jni(int context, tm_string_class_j status, tm_int64_class_j position);

    public static native void tm_dmrcp_register_listener_jni(int context, tm_dmrcp_listenerInterface listener);
}
