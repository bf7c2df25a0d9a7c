// Stand-in: part of the media stack's Java core (not served), over the native library's renderer control point.
package com.pv.twonky.mediacontrol;

import com.pv.nmc.tm_dmr_cp_j;
import com.pv.nmc.tm_dmrcp_listenerInterface;
import com.pv.twonky.metadata.Metadata;
import com.pv.twonky.metadata.RendererMetadata;
import com.pv.types.tm_int64_class_j;
import com.pv.types.tm_string_class_j;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link RendererContext} over a native renderer context.
 */
class RendererContextImpl extends ContextBaseImpl implements RendererContext {

    private RendererContext mThis = this;
    private final List<RendererStatusListener> mRendererListeners = new CopyOnWriteArrayList<RendererStatusListener>();
    private final List<QueueStatusListener> mQueueListeners = new CopyOnWriteArrayList<QueueStatusListener>();

    private RendererContextImpl(int handle) {
        super(handle);
        tm_dmr_cp_j.tm_dmrcp_register_listener_jni(handle, new tm_dmrcp_listenerInterface() {
            @Override
            public void rendererCallback(int event, String bookmark) {
                dispatch(event, Bookmark.toBookmarkOrNull(bookmark));
            }
        });
    }

    static RendererContextImpl createRendererContext() {
        return new RendererContextImpl(tm_dmr_cp_j.tm_dmrcp_create_context_jni());
    }

    /** The object callers hold, handed to listeners. */
    void setThis(RendererContext wrapped) {
        mThis = wrapped;
    }

    private void dispatch(int event, Bookmark bookmark) {
        if (event == tm_dmr_cp_j.QUEUE_THIRD_PARTY_STOP) {
            for (QueueStatusListener l : mQueueListeners) {
                l.onQueueThirdPartyStop(mThis, 0, 0);
            }
            return;
        }
        for (RendererStatusListener l : mRendererListeners) {
            switch (event) {
            case tm_dmr_cp_j.RENDERER_DETECTED:
                l.onRendererDetected(mThis, bookmark);
                break;
            case tm_dmr_cp_j.RENDERER_LOST:
                l.onRendererLost(mThis, bookmark);
                break;
            case tm_dmr_cp_j.RENDERER_PLAYING:
                l.onRendererPlaying(mThis);
                break;
            case tm_dmr_cp_j.RENDERER_PAUSED:
                l.onRendererPausedPlayback(mThis);
                break;
            case tm_dmr_cp_j.RENDERER_STOPPED:
                l.onRendererStopped(mThis);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void destroy() {
        mRendererListeners.clear();
        mQueueListeners.clear();
        tm_dmr_cp_j.tm_dmrcp_destroy_context_jni(mHandle);
    }

    @Override
    public int getCount() {
        return tm_dmr_cp_j.tm_dmrcp_get_count_jni(mHandle);
    }

    @Override
    public boolean goIndex(int index) {
        return MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_go_index_jni(mHandle, index));
    }

    @Override
    public RendererMetadata loadDeviceMetadata() {
        String[] pairs = tm_dmr_cp_j.tm_dmrcp_get_device_metadata_jni(mHandle);
        return pairs == null ? null : new RendererMetadata(null, pairs);
    }

    @Override
    public Metadata getMetadata() {
        return loadDeviceMetadata();
    }

    @Override
    public String extractMetadata(String key, int index) {
        return new Metadata(null, tm_dmr_cp_j.tm_dmrcp_get_track_metadata_jni(mHandle)).getValue(key, index);
    }

    @Override
    public boolean addToQueue(Bookmark bookmark) {
        return MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_add_to_queue_jni(mHandle, bookmark.toString()));
    }

    @Override
    public boolean clearQueue() {
        return MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_clear_queue_jni(mHandle));
    }

    @Override
    public AsyncOperation playFromPositionAsync(int positionMillis, AsyncListener<Object> listener, int timeoutMillis, PlayMode playMode) {
        AsyncHandler.IdentityHandler<Object> handler = new AsyncHandler.IdentityHandler<Object>(listener);
        boolean started = MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_play_async_jni(mHandle, positionMillis, timeoutMillis,
                playMode == PlayMode.REPEAT_ONE, handler));
        if (!started) {
            handler.release();
        }
        return started ? handler.wrap() : null;
    }

    @Override
    public boolean pause() {
        return MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_pause_jni(mHandle));
    }

    @Override
    public boolean resume() {
        return MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_resume_jni(mHandle));
    }

    @Override
    public boolean stop() {
        return MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_stop_jni(mHandle));
    }

    @Override
    public boolean seekMillis(long millis) {
        return MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_seek_jni(mHandle, millis));
    }

    @Override
    public RendererState getState() {
        tm_string_class_j status = new tm_string_class_j(null);
        tm_int64_class_j position = new tm_int64_class_j(0);
        MediaControlResult.check(tm_dmr_cp_j.tm_dmrcp_get_state_jni(mHandle, status, position));
        RendererStatus rendererStatus = RendererStatus.STOPPED;
        for (RendererStatus s : RendererStatus.values()) {
            if (s.name().equals(status.Value)) {
                rendererStatus = s;
            }
        }
        long seconds = position.Value / 1000;
        return new RendererState(rendererStatus,
                String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
    }

    @Override
    public void addRendererStatusListener(RendererStatusListener listener) {
        mRendererListeners.add(listener);
    }

    @Override
    public void removeAllRendererStatusListeners() {
        mRendererListeners.clear();
    }

    @Override
    public void addQueueStatusListener(QueueStatusListener listener) {
        mQueueListeners.add(listener);
    }

    @Override
    public void removeAllQueueStatusListeners() {
        mQueueListeners.clear();
    }
}
