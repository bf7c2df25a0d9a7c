// Stand-in: part of the media stack's download library (not served).
package com.pv.download.http;

import com.pv.download.AnyDownloadItem;
import com.pv.download.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A download of a URL by HTTP GET.
 */
public class HttpDownloadItem extends AnyDownloadItem {

    public HttpDownloadItem(DownloadManager manager, String url, File target) {
        super(manager, url, target);
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    protected boolean transfer() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                return false;
            }
            mContentSize = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(mTarget);
            try {
                byte[] buffer = new byte[16384];
                long done = 0;
                int n;
                while (!mPaused && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    mProgress = mContentSize > 0 ? (int) (done * 100 / mContentSize) : 0;
                }
            } finally {
                out.close();
                in.close();
            }
            return !mPaused;
        } finally {
            connection.disconnect();
        }
    }
}
