// Stand-in: part of the media stack's download library (not served).
package com.pv.download.dtcpmove;

import com.pv.download.AnyDownloadItem;
import com.pv.download.DownloadManager;

import java.io.File;

/**
 * A DTCP move of a protected item off its server. Moving needs the DTCP library, which this
 * build has not, so the transfer fails.
 */
public class DtcpMoveDownloadItem extends AnyDownloadItem {

    private final String mBookmark;
    private final String mObjectId;

    public DtcpMoveDownloadItem(DownloadManager manager, String bookmark, String objectId, String url, File target) {
        super(manager, url, target);
        mBookmark = bookmark;
        mObjectId = objectId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getBookmark() {
        return mBookmark;
    }

    public String getObjectId() {
        return mObjectId;
    }

    @Override
    protected boolean transfer() {
        return false;
    }
}
