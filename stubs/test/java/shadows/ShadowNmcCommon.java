/*
 * Forwards init, exit, state-callback switching and listener registration to the shared
 * MediaStackStandIn. The device-alive check never consults it: it always sets isAlive to false and
 * returns 1.
 */
package shadows;

// Robolectric shadow standing in for the media stack's native library: start, stop and state events (see MediaStackStandIn).

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.pv.nmc.tm_nmc_common_j;
import com.pv.nmc.tm_nmc_stateListenerInterface;
import com.pv.nmc.tm_nmc_twonkyLibStatusListenerInterface;
import com.pv.types.tm_boolean_class_j;
import com.pv.types.tm_int64_class_j;

@Implements(tm_nmc_common_j.class)
public class ShadowNmcCommon {

    @Implementation
    protected static int nativeInit(String commandLine, boolean noServer, boolean reserved) {
        return MediaStackStandIn.get().init(commandLine, noServer);
    }

    @Implementation
    protected static void nativeExit() {
        MediaStackStandIn.get().exit();
    }

    @Implementation
    protected static void enableStateCallback() {
        MediaStackStandIn.get().setStateCallbacks(true);
    }

    @Implementation
    protected static void disableStateCallback() {
        MediaStackStandIn.get().setStateCallbacks(false);
    }

    @Implementation
    protected static void registerStateListener(tm_nmc_stateListenerInterface listener) {
        MediaStackStandIn.get().addStateListener(listener);
    }

    @Implementation
    protected static void unregisterStateListener(tm_nmc_stateListenerInterface listener) {
        MediaStackStandIn.get().removeStateListener(listener);
    }

    @Implementation
    protected static void registerTwonkyLibListener(tm_nmc_twonkyLibStatusListenerInterface listener) {
        MediaStackStandIn.get().addLibListener(listener);
    }

    @Implementation
    protected static void unregisterTwonkyLibListener(tm_nmc_twonkyLibStatusListenerInterface listener) {
        MediaStackStandIn.get().removeLibListener(listener);
    }

    /** Device liveness is not tracked: always "not known". */
    @Implementation
    protected static int tm_nmc_check_device_alive_status_jni(String deviceDescriptionId, String deviceType,
            boolean forceSearch, tm_int64_class_j lastSeenTime, tm_boolean_class_j isAlive) {
        isAlive.Value = false;
        return 1;
    }
}
