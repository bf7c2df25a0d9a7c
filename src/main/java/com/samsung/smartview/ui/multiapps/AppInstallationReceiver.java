/*
 * Listens for app install and removal broadcasts and passes the bare package name from each one to
 * an AppInstallationListener. The static filter matches the package added and removed actions with
 * the package data scheme, and it is passed alongside a receiver instance when registering.
 * onReceive routes by action to the matching listener call.
 */
package com.samsung.smartview.ui.multiapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.logging.Logger;

public class AppInstallationReceiver extends BroadcastReceiver {
    private static final String CLASS_NAME = AppInstallationReceiver.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final AppInstallationListener listener;

    public interface AppInstallationListener {
        void appInstalled(String packageName);

        void appUninstalled(String packageName);
    }

    /**
     * Every instance shares this filter. The data scheme is needed because these broadcasts carry
     * the package as intent data, and a filter without a scheme does not match intents that carry
     * data.
     */
    public static final IntentFilter filter = new IntentFilter();

    private static final String DATA_SCHEMA = "package";

    static {
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme(DATA_SCHEMA);
    }

    public AppInstallationReceiver(AppInstallationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        logger.config("New action: " + action);

        // Actions other than the two filtered ones fall through without any listener call.
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            proceedAppAdded(intent);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            proceedAppRemoved(intent);
        }
    }

    private void proceedAppAdded(Intent intent) {
        logger.config("Installed: " + intent.toString());
        listener.appInstalled(parsePackageName(intent.getDataString()));
    }

    private void proceedAppRemoved(Intent intent) {
        logger.config("Removed: " + intent.toString());
        listener.appUninstalled(parsePackageName(intent.getDataString()));
    }

    // Strips the "package:" scheme prefix from the intent data string
    private String parsePackageName(String pkg) {
        // For a data string such as package:com.example.app, the colon is at index 7, so the
        // result is com.example.app. With no colon the index is -1, so the whole string is
        // returned.
        int sepIdx = pkg.indexOf(":");
        int tmpIndex = sepIdx + 1;
        return pkg.substring(tmpIndex);
    }
}
