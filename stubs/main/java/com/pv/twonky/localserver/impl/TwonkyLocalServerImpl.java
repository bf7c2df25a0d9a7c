// Stand-in: part of the media stack's Java core (not served), over the native library's local server.
package com.pv.twonky.localserver.impl;

import com.pv.nmc.tm_dms_server_j;
import com.pv.nmc.tm_dms_serverStatusInterface;
import com.pv.twonky.localserver.LocalServer;
import com.pv.twonky.localserver.LocalServerListener;
import com.pv.twonky.localserver.LocalServerOption;
import com.pv.twonky.localserver.LocalServerSettings;
import com.pv.twonky.mediacontrol.MediaControlResult;
import com.pv.twonky.mediacontrol.impl.MediaControlDelegate;
import com.pv.types.tm_string_class_j;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local server: options and bookmarks go to the native server; its events go to the
 * listeners.
 */
public class TwonkyLocalServerImpl extends TwonkyLocalServer {

    private final List<LocalServerListener> mListeners = new CopyOnWriteArrayList<LocalServerListener>();
    private LocalServer mThis = this;

    private final tm_dms_serverStatusInterface mNativeListener = new tm_dms_serverStatusInterface() {
        @Override
        public void serverStatusCallback(int event, int music, int videos, int pictures) {
            for (LocalServerListener l : mListeners) {
                switch (event) {
                case tm_dms_server_j.SERVER_STARTED:
                    l.onLocalServerStarted(mThis);
                    break;
                case tm_dms_server_j.SCAN_STARTED:
                    l.onLocalServerScanStarted(mThis);
                    break;
                case tm_dms_server_j.SCAN_PROGRESS:
                    l.onLocalServerScanProgress(mThis, music, videos, pictures);
                    break;
                case tm_dms_server_j.SCAN_COMPLETED:
                    l.onLocalServerScanCompleted(mThis);
                    break;
                default:
                    break;
                }
            }
        }
    };

    public TwonkyLocalServerImpl(MediaControlDelegate mediaControl) {
    }

    @Override
    public void init(Object hostContext, LocalServerSettings settings) {
        // The settings reach the native server through nativeInit's command line.
    }

    @Override
    public void setThis(LocalServer wrapped) {
        mThis = wrapped;
    }

    @Override
    public void setName(String name) {
        setOption(LocalServerOption.FRIENDLY_NAME, name);
    }

    @Override
    public synchronized void addLocalServerListener(LocalServerListener listener) {
        if (mListeners.isEmpty()) {
            tm_dms_server_j.tm_dms_register_listener_jni(mNativeListener);
        }
        mListeners.add(listener);
    }

    @Override
    public synchronized void removeLocalServerListener(LocalServerListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty()) {
            tm_dms_server_j.tm_dms_unregister_listener_jni(mNativeListener);
        }
    }

    @Override
    public boolean isRunning() {
        return tm_dms_server_j.tm_dms_is_running_jni();
    }

    @Override
    public boolean setOption(LocalServerOption option, String value) {
        return MediaControlResult.check(tm_dms_server_j.tm_dms_set_option_jni(option.toString(), value));
    }

    @Override
    public String getLocalFileBookmark(String path) {
        tm_string_class_j out = new tm_string_class_j(null);
        return MediaControlResult.check(tm_dms_server_j.tm_dms_get_local_file_bookmark_jni(path, out)) ? out.Value : null;
    }

    @Override
    public void rescan() {
        MediaControlResult.check(tm_dms_server_j.tm_dms_rescan_jni());
    }
}
