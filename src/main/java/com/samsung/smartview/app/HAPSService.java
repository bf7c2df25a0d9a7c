/*
 * Is started by CompanionApplication.onApplicationStart and stopped on exit; apart from logging,
 * it acts only when the app's task is removed. At that point it stops itself, loads a TV player
 * service, calls DualTVPlayer.stopReceiver_dn and exits the process. It does not support binding.
 */
package com.samsung.smartview.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerServiceImpl;
import com.samsung.smartview.util.UtilsContextMaintainer;
import com.sec.android.jni.player.DualTVPlayer;

import java.util.logging.Level;
import java.util.logging.Logger;

/* Service for handling state change of the device */
public class HAPSService extends Service {

	private final Logger logger = Logger.getLogger(HAPSService.class.getName());

	@Override
	public void onCreate() {
		super.onCreate();
		logger.info("State monitoring is started...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.info("State monitoring is stopped...");
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		logger.info("Intent:" + rootIntent);
		stopSelf();
		/*
		 * The task was removed: load the player service and call
		 * stopReceiver_dn before exiting the process.
		 */
		UtilsContextMaintainer.update(this);
		TVPlayerService tvman = null;
		try {
			tvman = new TVPlayerServiceImpl();
		} catch (Exception e) {
			logger.severe(e.getMessage());
		}

		if (tvman != null) {
			tvman.load();
			// stop receiver
			try {
				// A failure here is only logged; the process exits either way.
				final int ret = DualTVPlayer.stopReceiver_dn();
				logger.fine("stopReceiver_dn = " + ret);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception for stopReceiverDn ", e);
			}
		}
		// Runs whether or not the player loaded, ending the process after the task is removed.
		System.exit(0);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// Binding is not supported; the service runs only through startService.
		return null;
	}
}
