// Stand-in: the Java side of the media stack's native library (twonky-jni); a Robolectric shadow answers its natives.
package com.pv.nmc;

import com.pv.twonky.downloadmanager.DMResourceSelectionListener;
import com.pv.types.tm_int64_class_j;
import com.pv.types.tm_string_class_j;

/**
 * The control point for media servers: commands to the stack (ioctl), and browse contexts, each
 * a handle that stands on a server, container or item and reads its metadata.
 */
public class tm_dms_cp_j {

    /** Server found (the bookmark is the server's). */
    public static final int SERVER_DETECTED = 1;
    public static final int SERVER_LOST = 2;

    public static native int tm_dmscp_ioctl_jni(int instance, String command, int reserved, tm_string_class_j out);

    public static native int tm_dmscp_ioctl_async_jni(int instance, String command, tm_nmc_asyncResultInterface handler,
            int timeout, tm_int64_class_j id);

    public static native int tm_dmscp_create_simple_bookmark_jni(String serviceId, String objectId, tm_string_class_j out);

    public static native void setDMResourceSelectionListener(DMResourceSelectionListener listener);

    /** A new browse context; its handle. */
    public static native int tm_dmscp_create_context_jni();

    public static native void tm_dmscp_destroy_context_jni(int context);

    public static native int tm_dmscp_go_bookmark_jni(int context, String bookmark);

    public static native int tm_dmscp_go_directory_jni(int context);

    public static native int tm_dmscp_go_index_jni(int context, int index);

    public static native int tm_dmscp_get_count_jni(int context);

    public static native int tm_dmscp_get_bookmark_jni(int context, tm_string_class_j out);

    /** Key, value, key, value, ... of where the context stands; a key repeats for each value. */
    public static native String[] tm_dmscp_get_metadata_jni(int context);

    public static native int tm_dmscp_get_best_thumbnail_jni(int context, String profile, int size, boolean exact,
            tm_string_class_j out);

    /** Server events for the context: {@link #SERVER_DETECTED}, {@link #SERVER_LOST}. */
    public static native void tm_dmscp_register_server_listener_jni(int context, tm_dmscp_serverListenerInterface listener);
}
