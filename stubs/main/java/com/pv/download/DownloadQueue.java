// Stand-in: part of the media stack's download library (not served).
package com.pv.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One queue of the download manager: active, pending, failed or completed.
 */
public class DownloadQueue implements Iterable<AnyDownloadItem> {

    private final List<AnyDownloadItem> mItems = new ArrayList<AnyDownloadItem>();

    public synchronized int count() {
        return mItems.size();
    }

    public synchronized AnyDownloadItem getItemAt(int index) {
        return mItems.get(index);
    }

    @Override
    public synchronized Iterator<AnyDownloadItem> iterator() {
        return new ArrayList<AnyDownloadItem>(mItems).iterator();
    }

    synchronized void add(AnyDownloadItem item) {
        mItems.add(item);
    }

    synchronized void remove(AnyDownloadItem item) {
        mItems.remove(item);
    }
}
