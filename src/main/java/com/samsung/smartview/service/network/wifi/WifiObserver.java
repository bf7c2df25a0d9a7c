package com.samsung.smartview.service.network.wifi;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

/**
 * Receives, through CustomWifiManager, the broadcasts whose actions it names.
 */
public interface WifiObserver {

	void onReceive(Context context, Intent intent);

	Set<String> getTargetActions();
}
