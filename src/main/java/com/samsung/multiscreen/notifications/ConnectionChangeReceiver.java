/*
 * Reacts to connectivity broadcasts by checking the Wi-Fi network state and keeping the stored
 * device registration in step with it. When Wi-Fi is connected, it asks NotificationService
 * whether the device is reachable. It re-registers the saved device on success and unregisters it
 * on error. When Wi-Fi is disconnected, it unregisters directly. Other states, such as connecting,
 * do nothing, and every outcome is only logged.
 */
package com.samsung.multiscreen.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.multiscreen.device.Device;

/**
 * A broad cast receiver listens to the WIFI connection change event, and
 * registers/unregisters the device.
 * 
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
		                .getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reads the Wi-Fi network specifically, whichever network the broadcast was about.
		NetworkInfo networkInfo = connectivityManager
		                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = networkInfo.getState();
		Util.i("WIFI network state changed:" + state);

		if (NetworkInfo.State.CONNECTED == state) {
			Util.i("WIFI network is connected");
			final NotificationService service = NotificationService
			                .getInstance(context);
			service.deviceIsReachable(new NotificationServiceListener() {
				public void onError(String error) {
					Util.i("device is not reachable, unregister the device");
					unregisterDevice(context);
				}

				public void onSuccess() {
					// Registration happens only when a device was saved earlier; without one, a
					// reachable result does nothing.
					Device device = service.getRegisteredDevice();
					if (device != null) {
						service.registerDevice(
						                device,
						                new NotificationServiceListener() {
							                public void onError(String error) {
								                Util.i("device registration is failed:"
								                                + error);
							                }

							                public void onSuccess() {
								                Util.i("device is registered successfully");
							                }
						                });
					}
				}
			});

		} else if (NetworkInfo.State.DISCONNECTED == state) {
			Util.i("WIFI network is disconnected");
			unregisterDevice(context);
		}

	}

	/**
	 * Shared by the disconnect path and the unreachable-device path; a failure is only logged and
	 * is not retried.
	 */
	private void unregisterDevice(Context context) {
		final NotificationService service = NotificationService
		                .getInstance(context);
		service.unRegisterDevice(new NotificationServiceListener() {
			public void onError(String error) {
				Util.i("device unregistration is failed:" + error);
			}

			public void onSuccess() {
				Util.i("device is unregistered successfully");
			}
		});
	}
}
