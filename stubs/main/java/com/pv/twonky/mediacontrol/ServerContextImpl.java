// Stand-in: part of the media stack's Java core (not served), over the native library's server control point.
package com.pv.twonky.mediacontrol;

import com.pv.nmc.tm_dms_cp_j;
import com.pv.nmc.tm_dmscp_serverListenerInterface;
import com.pv.twonky.metadata.DeviceMetadata;
import com.pv.twonky.metadata.MediaObjectMetadata;
import com.pv.twonky.metadata.Metadata;
import com.pv.twonky.metadata.ServerMetadata;
import com.pv.types.tm_string_class_j;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link ServerContext} over a native browse context.
 */
class ServerContextImpl extends ContextBaseImpl implements ServerContext {

    private ServerContext mThis = this;
    private final List<ServerStatusListener> mListeners = new CopyOnWriteArrayList<ServerStatusListener>();
    private boolean mListening;

    private ServerContextImpl(int handle) {
        super(handle);
    }

    static ServerContextImpl createServerContext() {
        return new ServerContextImpl(tm_dms_cp_j.tm_dmscp_create_context_jni());
    }

    /** The object callers hold, handed to listeners. */
    void setThis(ServerContext wrapped) {
        mThis = wrapped;
    }

    @Override
    protected void destroy() {
        mListeners.clear();
        tm_dms_cp_j.tm_dmscp_destroy_context_jni(mHandle);
    }

    @Override
    public boolean goBookmark(Bookmark bookmark) {
        return bookmark != null && MediaControlResult.check(tm_dms_cp_j.tm_dmscp_go_bookmark_jni(mHandle, bookmark.toString()));
    }

    @Override
    public boolean goDirectory() {
        return MediaControlResult.check(tm_dms_cp_j.tm_dmscp_go_directory_jni(mHandle));
    }

    @Override
    public boolean goIndex(int index) {
        return MediaControlResult.check(tm_dms_cp_j.tm_dmscp_go_index_jni(mHandle, index));
    }

    @Override
    public int getCount() {
        return tm_dms_cp_j.tm_dmscp_get_count_jni(mHandle);
    }

    @Override
    public Bookmark getBookmark() {
        tm_string_class_j out = new tm_string_class_j(null);
        MediaControlResult.check(tm_dms_cp_j.tm_dmscp_get_bookmark_jni(mHandle, out));
        return Bookmark.toBookmarkOrNull(out.Value);
    }

    @Override
    public String extractMetadata(String key, int index) {
        return new Metadata(null, tm_dms_cp_j.tm_dmscp_get_metadata_jni(mHandle)).getValue(key, index);
    }

    @Override
    public Metadata loadMetadata() {
        String[] pairs = tm_dms_cp_j.tm_dmscp_get_metadata_jni(mHandle);
        if (pairs == null) {
            return null;
        }
        Bookmark bookmark = getBookmark();
        Metadata metadata = new Metadata(bookmark, pairs);
        return metadata.getValue(DeviceMetadata.DEVICE_ID, 0) != null
                ? new ServerMetadata(bookmark, pairs) : MediaObjectMetadata.create(bookmark, pairs);
    }

    @Override
    public ThumbnailInfo getBestThumbnailUri(ThumbnailType type, String profile, int size, boolean exact) {
        tm_string_class_j out = new tm_string_class_j(null);
        if (MediaControlResult.check(tm_dms_cp_j.tm_dmscp_get_best_thumbnail_jni(mHandle, profile, size, exact, out))
                && out.Value != null) {
            return new ThumbnailInfo(out.Value);
        }
        return null;
    }

    @Override
    public synchronized void addServerStatusListener(ServerStatusListener listener) {
        mListeners.add(listener);
        if (!mListening) {
            mListening = true;
            tm_dms_cp_j.tm_dmscp_register_server_listener_jni(mHandle, new tm_dmscp_serverListenerInterface() {
                @Override
                public void serverCallback(int event, String bookmark) {
                    Bookmark bm = Bookmark.toBookmarkOrNull(bookmark);
                    for (ServerStatusListener l : mListeners) {
                        if (event == tm_dms_cp_j.SERVER_DETECTED) {
                            l.onServerDetected(mThis, bm);
                        } else if (event == tm_dms_cp_j.SERVER_LOST) {
                            l.onServerLost(mThis, bm);
                        }
                    }
                }
            });
        }
    }
}
