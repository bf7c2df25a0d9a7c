// Stand-in: part of the media stack's download library (not served).
package com.pv.download;

import java.io.File;

/**
 * Download events. Events: 1 started, 2 progressed, 3 paused, 4 stopped, 5 completed, 6 failed,
 * 7 cancelled, 8 pending.
 */
public interface DownloadListener {
    void downloadManagerEvent(DownloadManager manager, AnyDownloadItem item, int event, Object extra);

    /** 1 overwrites the existing file, 0 fails the download. */
    int downloadManagerConfirmOverwrite(DownloadManager manager, AnyDownloadItem item, File localFile);

    void downloadManagerQueuesUpdated(DownloadManager manager);
}
