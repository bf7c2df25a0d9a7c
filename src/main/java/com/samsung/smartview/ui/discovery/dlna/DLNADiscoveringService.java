/*
 * Android service that runs DLNA discovery for its lifetime. Each start command begins a search,
 * optionally for one device UUID taken from the intent extras, and destruction stops discovery if
 * any search was begun. Local clients that bind get the service itself through the binder and can
 * request further searches.
 */
package com.samsung.smartview.ui.discovery.dlna;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.logging.Logger;

public class DLNADiscoveringService extends Service {

    private static final String CLASS_NAME = DLNADiscoveringService.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Intent extra key for the UUID of a single device to search for.
     */
    public static final String DEVICE_UUID = CLASS_NAME + ".DEVICE_UUID";

    private final IBinder localBinder = new DLNADiscoveringBinder();

    private DLNADiscovering dlnaDiscovering;

    private boolean isStarted;

    @Override
    public void onCreate() {
        logger.info("onCreate");
        dlnaDiscovering = new DLNADiscovering(this.getApplicationContext());
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent starts nothing and leaves isStarted unchanged.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                dlnaDiscovering.start();
            } else {
                // If the extras lack this key, getString gives null, and start(null) behaves like
                // start(): it clears the list and searches by device type.
                String deviceUuid = extras.getString(DEVICE_UUID);
                dlnaDiscovering.start(deviceUuid);
            }
            isStarted = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        logger.info("onDestroy");
        if (isStarted) {
            dlnaDiscovering.stop();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return localBinder;
    }

    public void startNewSearch() {
        logger.info("startNewSearch");

        // Before any start command, a fresh discovery object replaces the one from onCreate, and
        // the flag makes onDestroy stop it later.
        if (!isStarted) {
            dlnaDiscovering = new DLNADiscovering(this.getApplicationContext());
            isStarted = true;
        }

        dlnaDiscovering.startNewSearch();
    }

    public class DLNADiscoveringBinder extends Binder {
        public DLNADiscoveringService getService() {
            return DLNADiscoveringService.this;
        }
    }

}
