/*
 * Tracks Wi-Fi through Android's ConnectivityManager and WifiManager and fans network broadcasts
 * out to WifiObservers. init() registers one receiver for connectivity, Wi-Fi state and network
 * state changes. Each broadcast goes to every observer whose target actions contain its action.
 * shutdown() unregisters the receiver and drops all observers.
 */
package com.samsung.smartview.service.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.samsung.smartview.util.WifiUtils;

import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Logger;

/**
 * The application's view of Wi-Fi: the Wi-Fi network's state and address, and the network
 * broadcasts passed on to the registered observers that name their actions. init() starts
 * listening, shutdown() stops.
 */
public class CustomWifiManager {

	private final Logger logger = Logger.getLogger(CustomWifiManager.class.getName());
	private final Context context;
	private final ConnectivityManager connectivityManager;
	private final WifiManager wifiManager;
	private final Set<WifiObserver> observers = new CopyOnWriteArraySet<WifiObserver>();
	/**
	 * Null while not listening; init and shutdown are synchronized around it, so at most one
	 * receiver is registered.
	 */
	private BroadcastReceiver receiver;

	public CustomWifiManager(final Context context) {
		this.context = context;
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public synchronized void init() {
		// Calling init again does nothing while a receiver is registered.
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				for (WifiObserver observer : observers) {
					Set<String> actions = observer.getTargetActions();
					// An observer returning null actions receives nothing; the copy-on-write set
					// lets observers unregister from inside onReceive.
					if (actions != null && actions.contains(intent.getAction())) {
						observer.onReceive(context, intent);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
		logger.info("Wi-Fi manager started");
	}

	public synchronized void shutdown() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		// Observers are cleared as well, so they must register again after a later init().
		observers.clear();
	}

	public void registerObserver(final WifiObserver observer) {
		observers.add(observer);
	}

	public void unregisterObserver(final WifiObserver observer) {
		observers.remove(observer);
	}

	public boolean isActiveNetworkWiFi() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when the active network is connected and of the Wi-Fi type; a phone on mobile
		// data gives false.
		return networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public NetworkInfo getWifiNetworkInfo() {
		return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * The phone's address on the Wi-Fi network, or null when it can't be read.
	 */
	public InetAddress getActiveWifiAddress() {
		return WifiUtils.getWifiInterface(wifiManager.getConnectionInfo());
	}
}
