// Stand-in: part of the media stack's download library (not served).
package com.pv.download;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The service that keeps the download manager alive while downloads run.
 */
public class AnyDownloadManagerService extends Service {

    private static DownloadManager sManager;

    /** The one download manager; downloads go to the Download folder of external storage. */
    public static synchronized DownloadManager getDownloadManagerInstance(Application app,
            DownloadNotificationListener listener, ArrayList<Map.Entry<String, DownloadManager.CategoryInfo>> categories) {
        if (sManager == null || sManager.isClosed()) {
            sManager = new DownloadManager(new File(Environment.getExternalStorageDirectory(), "Download"), categories);
        }
        return sManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public synchronized void onDestroy() {
        if (sManager != null) {
            sManager.close();
        }
        super.onDestroy();
    }
}
