/*
 * Lifecycle contract that an activity hands down to its screen controller, mirroring the Activity
 * callbacks. It also gives network state, the current UI and application exit. Through
 * NetworkStateObserver it receives network changes.
 */
package com.samsung.smartview.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.samsung.smartview.service.network.wifi.NetworkStateObserver;
import com.samsung.smartview.ui.components.actionbar.CompanionActionBar;

public interface UiController extends NetworkStateObserver {

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onRestoreInstanceState(Bundle savedInstanceState);

	void onSaveInstanceState(Bundle outState);

	/**
	 * Returns true when the press was handled, and false lets the caller fall back.
	 */
	boolean onBackPressed();

	void onDestroy();

	void onCreateCompanionActionBar(CompanionActionBar companionActionBar);

	void onRestart();

	void exit();

	boolean isNetworkAvailable();

	UI getUI();

}
