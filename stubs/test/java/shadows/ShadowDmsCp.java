/*
 * Passes server browsing and ioctl calls to the shared MediaStackStandIn. A null ioctl answer or
 * thumbnail gives 1, and a null bookmark gives 2; otherwise 0. The async ioctl always returns 0.
 * Simple bookmarks always fail with 1, and the resource selection listener is dropped.
 */
package shadows;

// Robolectric shadow standing in for the media stack's native library: ioctl and server browsing (see MediaStackStandIn).

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.pv.nmc.tm_dms_cp_j;
import com.pv.nmc.tm_dmscp_serverListenerInterface;
import com.pv.nmc.tm_nmc_asyncResultInterface;
import com.pv.twonky.downloadmanager.DMResourceSelectionListener;
import com.pv.types.tm_int64_class_j;
import com.pv.types.tm_string_class_j;

@Implements(tm_dms_cp_j.class)
public class ShadowDmsCp {

    @Implementation
    protected static int tm_dmscp_ioctl_jni(int instance, String command, int reserved, tm_string_class_j out) {
        String answer = MediaStackStandIn.get().ioctl(command);
        out.Value = answer;
        return answer == null ? 1 : 0;
    }

    @Implementation
    protected static int tm_dmscp_ioctl_async_jni(int instance, String command, tm_nmc_asyncResultInterface handler,
            int timeout, tm_int64_class_j id) {
        MediaStackStandIn.get().ioctlAsync(command, handler);
        return 0;
    }

    /** Cloud services have no virtual servers here. */
    @Implementation
    protected static int tm_dmscp_create_simple_bookmark_jni(String serviceId, String objectId, tm_string_class_j out) {
        return 1;
    }

    /** DTCP moves are not supported, so no resource is ever selected. */
    @Implementation
    protected static void setDMResourceSelectionListener(DMResourceSelectionListener listener) {
    }

    @Implementation
    protected static int tm_dmscp_create_context_jni() {
        return MediaStackStandIn.get().createServerContext();
    }

    @Implementation
    protected static void tm_dmscp_destroy_context_jni(int context) {
        MediaStackStandIn.get().destroyServerContext(context);
    }

    @Implementation
    protected static int tm_dmscp_go_bookmark_jni(int context, String bookmark) {
        return MediaStackStandIn.get().goBookmark(context, bookmark);
    }

    @Implementation
    protected static int tm_dmscp_go_directory_jni(int context) {
        return MediaStackStandIn.get().goDirectory(context);
    }

    @Implementation
    protected static int tm_dmscp_go_index_jni(int context, int index) {
        return MediaStackStandIn.get().goIndex(context, index);
    }

    @Implementation
    protected static int tm_dmscp_get_count_jni(int context) {
        return MediaStackStandIn.get().count(context);
    }

    @Implementation
    protected static int tm_dmscp_get_bookmark_jni(int context, tm_string_class_j out) {
        out.Value = MediaStackStandIn.get().bookmark(context);
        return out.Value == null ? 2 : 0;
    }

    @Implementation
    protected static String[] tm_dmscp_get_metadata_jni(int context) {
        return MediaStackStandIn.get().metadata(context);
    }

    @Implementation
    protected static int tm_dmscp_get_best_thumbnail_jni(int context, String profile, int size, boolean exact,
            tm_string_class_j out) {
        out.Value = MediaStackStandIn.get().thumbnail(context);
        return out.Value == null ? 1 : 0;
    }

    @Implementation
    protected static void tm_dmscp_register_server_listener_jni(int context, tm_dmscp_serverListenerInterface listener) {
        MediaStackStandIn.get().addServerContextListener(context, listener);
    }
}
