// Stand-in: part of the media stack's download library (not served); downloads by HTTP on one worker thread.
package com.pv.download;

import com.pv.download.dtcpmove.DtcpMoveDownloadItem;
import com.pv.download.http.HttpDownloadItem;
import com.pv.twonky.metadata.MediaResource;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads items one after the other. Queues: 0 active, 1 pending, 2 failed, 3 completed.
 */
public class DownloadManager {

    /** A folder downloads of a category go to, and whether it is secure. */
    public static class CategoryInfo {
        final String mPath;

        public CategoryInfo(String path, boolean secure) {
            mPath = path;
        }
    }

    public static class CategoryInfoEntry extends AbstractMap.SimpleEntry<String, CategoryInfo> {
        private static final long serialVersionUID = 1L;

        public CategoryInfoEntry(String category, CategoryInfo info) {
            super(category, info);
        }
    }

    private final DownloadQueue[] mQueues = { new DownloadQueue(), new DownloadQueue(), new DownloadQueue(), new DownloadQueue() };
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<DownloadListener>();
    private final Map<String, String> mCategoryPaths = new HashMap<String, String>();
    private final File mFolder;
    private ExecutorService mWorker;
    private boolean mClosed;

    DownloadManager(File folder, List<Map.Entry<String, CategoryInfo>> categories) {
        mFolder = folder;
        if (categories != null) {
            for (Map.Entry<String, CategoryInfo> entry : categories) {
                mCategoryPaths.put(entry.getKey(), entry.getValue().mPath);
            }
        }
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    synchronized void close() {
        mClosed = true;
        if (mWorker != null) {
            mWorker.shutdownNow();
        }
    }

    public DownloadQueue getQueue(int index) {
        return mQueues[index];
    }

    /** Starts the worker and the pending items. */
    public synchronized void start() {
        if (mWorker == null) {
            mWorker = Executors.newSingleThreadExecutor();
        }
        for (AnyDownloadItem item : mQueues[1]) {
            schedule(item);
        }
    }

    public void addDownloadListener(DownloadListener listener) {
        mListeners.add(listener);
    }

    /** Notifications are the listener's job here; nothing else is shown. */
    public void showNotifications(boolean show) {
    }

    private File target(String fileName, String category) {
        String path = category != null ? mCategoryPaths.get(category) : null;
        File folder = path != null ? new File(path) : mFolder;
        folder.mkdirs();
        return new File(folder, fileName);
    }

    public HttpDownloadItem addDownloadURL(String url, String fileName, String category) throws URISyntaxException {
        URI uri = new URI(url);
        if (fileName == null) {
            fileName = new File(uri.getPath()).getName();
        }
        HttpDownloadItem item = new HttpDownloadItem(this, url, target(fileName, category));
        enqueue(item);
        return item;
    }

    public DtcpMoveDownloadItem addDtcpMoveDownload(String bookmark, String objectId, String url, MediaResource resource,
            String fileName, String category) {
        DtcpMoveDownloadItem item = new DtcpMoveDownloadItem(this, bookmark, objectId, url, target(fileName, category));
        enqueue(item);
        return item;
    }

    private void enqueue(AnyDownloadItem item) {
        move(item, 1);
        fire(item, 8);
        schedule(item);
    }

    synchronized void schedule(final AnyDownloadItem item) {
        if (mWorker == null || mClosed) {
            return;
        }
        mWorker.submit(new Runnable() {
            @Override
            public void run() {
                if (item.mQueue != mQueues[1] || item.isPaused()) {
                    return;
                }
                if (item.mTarget.exists() && confirmOverwrite(item) == 0) {
                    move(item, 2);
                    fire(item, 6);
                    return;
                }
                move(item, 0);
                fire(item, 1);
                boolean done;
                try {
                    done = item.transfer();
                } catch (Exception e) {
                    done = false;
                }
                if (item.isPaused()) {
                    move(item, 1);
                    fire(item, 3);
                } else if (item.mQueue != mQueues[0]) {
                    // cancelled meanwhile
                } else if (done) {
                    item.mProgress = 100;
                    fire(item, 2);
                    move(item, 3);
                    fire(item, 5);
                } else {
                    move(item, 2);
                    fire(item, 6);
                }
            }
        });
    }

    private int confirmOverwrite(AnyDownloadItem item) {
        int answer = 1;
        for (DownloadListener l : mListeners) {
            answer = l.downloadManagerConfirmOverwrite(this, item, item.mTarget);
        }
        return answer;
    }

    private void move(AnyDownloadItem item, int queue) {
        if (item.mQueue != null) {
            item.mQueue.remove(item);
        }
        item.mQueue = queue < 0 ? null : mQueues[queue];
        if (item.mQueue != null) {
            item.mQueue.add(item);
        }
        for (DownloadListener l : mListeners) {
            l.downloadManagerQueuesUpdated(this);
        }
    }

    private void fire(AnyDownloadItem item, int event) {
        for (DownloadListener l : mListeners) {
            l.downloadManagerEvent(this, item, event, null);
        }
    }

    void remove(AnyDownloadItem item) {
        item.pause();
        move(item, -1);
    }

    public void cancelDownload(AnyDownloadItem item) {
        remove(item);
        item.mTarget.delete();
        fire(item, 7);
    }

    public void findPendingItemsWithObjectId(String objectId, ArrayList<DtcpMoveDownloadItem> out) {
        for (AnyDownloadItem item : mQueues[1]) {
            if (item instanceof DtcpMoveDownloadItem && objectId.equals(((DtcpMoveDownloadItem) item).getObjectId())) {
                out.add((DtcpMoveDownloadItem) item);
            }
        }
    }

    public void findItemsWithURL(URI url, ArrayList<AnyDownloadItem> out) {
        for (DownloadQueue queue : mQueues) {
            for (AnyDownloadItem item : queue) {
                if (url.toString().equals(item.mUrl)) {
                    out.add(item);
                }
            }
        }
    }

    public void findItemsWithBookmark(String bookmark, ArrayList<DtcpMoveDownloadItem> out) {
        for (DownloadQueue queue : mQueues) {
            for (AnyDownloadItem item : queue) {
                if (item instanceof DtcpMoveDownloadItem && bookmark != null
                        && bookmark.equals(((DtcpMoveDownloadItem) item).getBookmark())) {
                    out.add((DtcpMoveDownloadItem) item);
                }
            }
        }
    }

    /** Drops the items of the queue whose file is gone. */
    public void syncItemsForQueue(int index) {
        for (AnyDownloadItem item : mQueues[index]) {
            if (!item.mTarget.exists()) {
                move(item, -1);
            }
        }
    }
}
