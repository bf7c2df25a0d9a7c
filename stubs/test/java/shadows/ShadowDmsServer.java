/*
 * Forwards the media server's static calls to the shared MediaStackStandIn. A missing file
 * bookmark gives 2, and rescan always returns 0.
 */
package shadows;

// Robolectric shadow standing in for the media stack's native library: the phone's media server (see MediaStackStandIn).

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.pv.nmc.tm_dms_server_j;
import com.pv.nmc.tm_dms_serverStatusInterface;
import com.pv.types.tm_string_class_j;

@Implements(tm_dms_server_j.class)
public class ShadowDmsServer {

    @Implementation
    protected static boolean tm_dms_is_running_jni() {
        return MediaStackStandIn.get().isServerRunning();
    }

    @Implementation
    protected static int tm_dms_set_option_jni(String key, String value) {
        return MediaStackStandIn.get().setOption(key, value);
    }

    @Implementation
    protected static int tm_dms_get_local_file_bookmark_jni(String path, tm_string_class_j out) {
        out.Value = MediaStackStandIn.get().fileBookmark(path);
        return out.Value == null ? 2 : 0;
    }

    @Implementation
    protected static int tm_dms_rescan_jni() {
        MediaStackStandIn.get().rescan();
        return 0;
    }

    @Implementation
    protected static String tm_dms_invoke_rpc_jni(String query) {
        return MediaStackStandIn.get().rpc(query);
    }

    @Implementation
    protected static void tm_dms_register_listener_jni(tm_dms_serverStatusInterface listener) {
        MediaStackStandIn.get().addServerListener(listener);
    }

    @Implementation
    protected static void tm_dms_unregister_listener_jni(tm_dms_serverStatusInterface listener) {
        MediaStackStandIn.get().removeServerListener(listener);
    }
}
