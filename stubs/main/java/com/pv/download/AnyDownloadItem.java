// Stand-in: part of the media stack's download library (not served).
package com.pv.download;

import java.io.File;
import java.util.UUID;

/**
 * One download: where from, to which file, how far it got, and the queue it is in.
 */
public abstract class AnyDownloadItem {

    private final String mKey = UUID.randomUUID().toString();
    protected final DownloadManager mManager;
    protected final String mUrl;
    protected final File mTarget;
    protected volatile long mContentSize = -1;
    protected volatile int mProgress;
    protected volatile boolean mPaused;
    volatile DownloadQueue mQueue;

    protected AnyDownloadItem(DownloadManager manager, String url, File target) {
        mManager = manager;
        mUrl = url;
        mTarget = target;
    }

    /** Fetches the content into the target file; false on failure. Checks {@link #mPaused}. */
    protected abstract boolean transfer() throws Exception;

    public String getUniqueKey() {
        return mKey;
    }

    public String getName() {
        return mTarget.getName();
    }

    public String getTargetName() {
        return mTarget.getPath();
    }

    public long getContentSize() {
        return mContentSize;
    }

    /** Percent done. */
    public int getProgress() {
        return mProgress;
    }

    public DownloadQueue getQueue() {
        return mQueue;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void pause() {
        mPaused = true;
    }

    /** Starts, or resumes a paused download (from the beginning when restart). */
    public void start(boolean restart) {
        mPaused = false;
        mManager.schedule(this);
    }

    public void delete() {
        mManager.remove(this);
        mTarget.delete();
    }
}
