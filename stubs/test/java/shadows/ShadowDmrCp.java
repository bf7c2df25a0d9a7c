package shadows;

// Robolectric shadow standing in for the media stack's native library: the renderer control point (see MediaStackStandIn).

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.pv.nmc.tm_dmr_cp_j;
import com.pv.nmc.tm_dmrcp_listenerInterface;
import com.pv.nmc.tm_nmc_asyncResultInterface;
import com.pv.types.tm_int64_class_j;
import com.pv.types.tm_string_class_j;

@Implements(tm_dmr_cp_j.class)
public class ShadowDmrCp {

    @Implementation
    protected static int tm_dmrcp_create_context_jni() {
        return MediaStackStandIn.get().createRendererContext();
    }

    @Implementation
    protected static void tm_dmrcp_destroy_context_jni(int context) {
        MediaStackStandIn.get().destroyRendererContext(context);
    }

    @Implementation
    protected static int tm_dmrcp_get_count_jni(int context) {
        return MediaStackStandIn.get().rendererCount(context);
    }

    @Implementation
    protected static int tm_dmrcp_go_index_jni(int context, int index) {
        return MediaStackStandIn.get().goRenderer(context, index);
    }

    @Implementation
    protected static String[] tm_dmrcp_get_device_metadata_jni(int context) {
        return MediaStackStandIn.get().deviceMetadata(context);
    }

    @Implementation
    protected static String[] tm_dmrcp_get_track_metadata_jni(int context) {
        return MediaStackStandIn.get().trackMetadata(context);
    }

    @Implementation
    protected static int tm_dmrcp_add_to_queue_jni(int context, String bookmark) {
        return MediaStackStandIn.get().addToQueue(context, bookmark);
    }

    @Implementation
    protected static int tm_dmrcp_clear_queue_jni(int context) {
        return MediaStackStandIn.get().clearQueue(context);
    }

    @Implementation
    protected static int tm_dmrcp_play_async_jni(int context, int positionMillis, int timeoutMillis, boolean repeatOne,
            tm_nmc_asyncResultInterface handler) {
        return MediaStackStandIn.get().playAsync(context, positionMillis, handler);
    }

    @Implementation
    protected static int tm_dmrcp_pause_jni(int context) {
        return MediaStackStandIn.get().transport(context, "Pause");
    }

    @Implementation
    protected static int tm_dmrcp_resume_jni(int context) {
        return MediaStackStandIn.get().transport(context, "Play");
    }

    @Implementation
    protected static int tm_dmrcp_stop_jni(int context) {
        return MediaStackStandIn.get().transport(context, "Stop");
    }

    @Implementation
    protected static int tm_dmrcp_seek_jni(int context, long millis) {
        return MediaStackStandIn.get().seek(context, millis);
    }

    @Implementation
    protected static int tm_dmrcp_get_state_jni(int context, tm_string_class_j status, tm_int64_class_j position) {
        String[] out = new String[2];
        int result = MediaStackStandIn.get().state(context, out);
        if (result == 0) {
            status.Value = out[0];
            position.Value = Long.parseLong(out[1]);
        }
        return result;
    }

    @Implementation
    protected static void tm_dmrcp_register_listener_jni(int context, tm_dmrcp_listenerInterface listener) {
        MediaStackStandIn.get().setRendererListener(context, listener);
    }
}
