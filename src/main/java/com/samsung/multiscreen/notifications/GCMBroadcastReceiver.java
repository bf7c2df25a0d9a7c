package com.samsung.multiscreen.notifications;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives GCM pushes and hands them to {@link GCMIntentService}, holding a wake lock until the
 * service calls {@link #completeWakefulIntent(Intent)}.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "GCMBroadcastReceiver";
	private static final String EXTRA_WAKE_LOCK_ID = "com.samsung.multiscreen.notifications.wakelockid";

	private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<Integer, PowerManager.WakeLock>();
	private static int nextId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setComponent(new ComponentName(context.getPackageName(),
				GCMIntentService.class.getName()));

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		synchronized (wakeLocks) {
			int id = nextId++;
			service.putExtra(EXTRA_WAKE_LOCK_ID, id);
			if (context.startService(service) == null) {
				Log.i(TAG, "GCMIntentService could not be started");
				return;
			}
			if (pm != null) {
				PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
				lock.setReferenceCounted(false);
				lock.acquire(60 * 1000);
				wakeLocks.put(id, lock);
			}
		}
	}

	/**
	 * Releases the wake lock taken when the intent was received.
	 * @return false when the intent carries no wake lock of this receiver.
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent == null ? 0 : intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0) {
			return false;
		}
		synchronized (wakeLocks) {
			PowerManager.WakeLock lock = wakeLocks.remove(id);
			if (lock != null) {
				lock.release();
			}
			return lock != null;
		}
	}
}
