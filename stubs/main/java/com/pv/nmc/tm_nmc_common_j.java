// Stand-in: the Java side of the media stack's native library (twonky-jni); a Robolectric shadow answers its natives.
package com.pv.nmc;

import com.pv.types.tm_boolean_class_j;
import com.pv.types.tm_int64_class_j;

/**
 * Start, stop and state events of the native media stack.
 */
public class tm_nmc_common_j {

    /** Starts the stack with "exe -key value ..."; noServer leaves the local media server off. */
    public static native int nativeInit(String commandLine, boolean noServer, boolean reserved);

    public static native void nativeExit();

    public static native void enableStateCallback();

    public static native void disableStateCallback();

    public static native void registerStateListener(tm_nmc_stateListenerInterface listener);

    public static native void unregisterStateListener(tm_nmc_stateListenerInterface listener);

    public static native void registerTwonkyLibListener(tm_nmc_twonkyLibStatusListenerInterface listener);

    public static native void unregisterTwonkyLibListener(tm_nmc_twonkyLibStatusListenerInterface listener);

    public static native int tm_nmc_check_device_alive_status_jni(String deviceDescriptionId, String deviceType,
            boolean forceSearch, tm_int64_class_j lastSeenTime, tm_boolean_class_j isAlive);
}
