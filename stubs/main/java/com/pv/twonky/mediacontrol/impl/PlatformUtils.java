// Stand-in: part of the media stack's Java core (not served): the Android host of the native stack.
package com.pv.twonky.mediacontrol.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pv.nmc.tm_dms_cp_j;
import com.pv.twonky.localserver.LocalServerOption;
import com.pv.twonky.localserver.LocalServerSettings;
import com.pv.types.tm_string_class_j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Android side of the stack: the application it runs in, its data folders, its licence file
 * and the network monitor that tells the stack when the Wi-Fi changes.
 */
public final class PlatformUtils {

    private static final PlatformUtils sInstance = new PlatformUtils();

    private Context mContext;
    private BroadcastReceiver mWifiMonitor;

    private PlatformUtils() {
    }

    public static PlatformUtils instance() {
        return sInstance;
    }

    public static void init(Object hostContext) {
        if (hostContext instanceof Context) {
            sInstance.mContext = (Context) hostContext;
        }
    }

    /** The application of an Android context. */
    public Object hostContext(Object context) {
        return context instanceof Context ? ((Context) context).getApplicationContext() : context;
    }

    private File dataDir() {
        return new File(mContext.getFilesDir(), "twonky");
    }

    /** Copies the licence from the app's assets to where the stack reads it. */
    public void installLicense(String assetName) throws IOException {
        File target = new File(dataDir(), assetName);
        target.getParentFile().mkdirs();
        InputStream in = mContext.getAssets().open(assetName);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Makes the stack's data folders. */
    public boolean installResourcesIfNeeded() {
        File dir = dataDir();
        return dir.isDirectory() || dir.mkdirs();
    }

    public boolean hasServerResources() {
        return dataDir().isDirectory();
    }

    /** The server's data, database and cache folders under the app's files. */
    public LocalServerSettings newDefaultMediaServerSettings() {
        LocalServerSettings settings = new LocalServerSettings(null, null, null);
        String data = dataDir().getPath();
        settings.setOption(LocalServerOption.APP_DATA_DIRECTORY, data);
        settings.setOption(LocalServerOption.DATABASE_DIRECTORY, data + File.separator + "db");
        settings.setOption(LocalServerOption.CACHE_DIR, mContext.getCacheDir().getPath());
        return settings;
    }

    public String getExePath() {
        return mContext.getApplicationInfo().nativeLibraryDir + File.separator + "libtwonky-jni.so";
    }

    /** Tells the stack of each connectivity change until stopped. */
    public void startWifiMonitor(Object context) {
        if (mWifiMonitor == null) {
            mWifiMonitor = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    tm_dms_cp_j.tm_dmscp_ioctl_jni(0, "NotifyNetworkChange", 0, new tm_string_class_j(null));
                }
            };
            mContext.registerReceiver(mWifiMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stopWifiMonitor() {
        if (mWifiMonitor != null) {
            mContext.unregisterReceiver(mWifiMonitor);
            mWifiMonitor = null;
        }
    }
}
