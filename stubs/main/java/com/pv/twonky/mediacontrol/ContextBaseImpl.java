// Stand-in: part of the media stack's Java core (not served), over the native library's context handles.
package com.pv.twonky.mediacontrol;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * What server and renderer contexts share: a native handle, closed once, and the list of open
 * contexts that stopping the stack closes.
 */
abstract class ContextBaseImpl {

    private static final Set<ContextBaseImpl> sOpen = new CopyOnWriteArraySet<ContextBaseImpl>();

    protected final int mHandle;
    private volatile boolean mClosed;

    ContextBaseImpl(int handle) {
        mHandle = handle;
        sOpen.add(this);
    }

    /** Frees the native handle. */
    protected abstract void destroy();

    public boolean isClosed() {
        return mClosed;
    }

    public synchronized void close() {
        if (!mClosed) {
            mClosed = true;
            sOpen.remove(this);
            destroy();
        }
    }

    static void invalidateAllContexts() {
        for (ContextBaseImpl context : sOpen) {
            context.close();
        }
    }
}
