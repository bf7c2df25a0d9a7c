// Stand-in: the Java side of the media stack's native library (twonky-jni); a Robolectric shadow answers its natives.
package com.pv.nmc;

import com.pv.types.tm_string_class_j;

/**
 * The local media server that nativeInit starts: its options, the bookmarks of its shared files
 * and its scan.
 */
public class tm_dms_server_j {

    public static final int SERVER_STARTED = 1;
    public static final int SCAN_STARTED = 2;
    public static final int SCAN_PROGRESS = 3;
    public static final int SCAN_COMPLETED = 4;

    public static native boolean tm_dms_is_running_jni();

    public static native int tm_dms_set_option_jni(String key, String value);

    public static native int tm_dms_get_local_file_bookmark_jni(String path, tm_string_class_j out);

    public static native int tm_dms_rescan_jni();

    /** Runs a server RPC such as "set_option?k=v"; its answer, null on failure. */
    public static native String tm_dms_invoke_rpc_jni(String query);

    public static native void tm_dms_register_listener_jni(tm_dms_serverStatusInterface listener);

    public static native void tm_dms_unregister_listener_jni(tm_dms_serverStatusInterface listener);
}
