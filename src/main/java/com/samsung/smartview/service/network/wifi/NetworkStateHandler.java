package com.samsung.smartview.service.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.logging.Logger;

/**
 * Watches connectivity broadcasts and tells its observer each time the network goes up or down.
 * shutdown() stops watching.
 */
public class NetworkStateHandler {

	private final Logger logger = Logger.getLogger(NetworkStateHandler.class.getName());
	private final Context context;
	private final NetworkStateObserver observer;
	private final ConnectivityManager connectivityManager;
	private boolean networkUp;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			boolean available = isNetworkUp();
			// The sticky broadcast delivered on registration repeats the known state: only a
			// change is passed on.
			if (available != networkUp) {
				networkUp = available;
				logger.info("Network available: " + available);
				observer.onNetworkToggle(available);
			}
		}
	};

	public NetworkStateHandler(final Context context, final NetworkStateObserver observer) {
		this.context = context;
		this.observer = observer;
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.networkUp = isNetworkUp();
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public boolean isNetworkUp() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public void shutdown() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
