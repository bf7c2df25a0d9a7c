/*
 * Base for screen controllers that pair a CompanionActivity with one BaseUI and forward each
 * Activity lifecycle callback to that UI. Every forwarding method logs its entry and skips the
 * call when ui is null. The constructor registers the controller as observer of a
 * NetworkStateHandler, which isNetworkAvailable queries. onDestroy shuts that handler down and
 * clears it. exit ends the application and stops AndroidEmpService.
 */
package com.samsung.smartview.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.service.network.wifi.NetworkStateHandler;
import com.samsung.smartview.ui.components.actionbar.CompanionActionBar;

import java.util.logging.Logger;

/**
 * The type parameter lets subclasses reach their own UI methods through ui and getUI without
 * casting.
 */
public abstract class AbstractUiController<U extends BaseUI> implements UiController {

	private final Logger logger = Logger.getLogger(AbstractUiController.class.getName());
	/**
	 * Uses the simple name of this base class, so entries logged from subclasses still name
	 * AbstractUiController.
	 */
	private static final String CLASS_NAME = AbstractUiController.class.getSimpleName();
	protected final CompanionActivity activity;
	protected NetworkStateHandler networkStateHandler;
	protected final U ui;

	protected AbstractUiController(CompanionActivity activity, U ui) {
		this.activity = activity;
		this.ui = ui;
		// The application context, not the activity, is handed to the handler, and this controller
		// is passed as the observer whose onNetworkToggle it can call.
		this.networkStateHandler = new NetworkStateHandler(activity.getApplicationContext(), this);
	}

	/**
	 * Initializes UI controller with saved state
	 * 
	 * @param savedInstanceState
	 */
	public abstract void init(Bundle savedInstanceState);

	/**
	 * Empty default; subclasses override it to react when the network goes up or down.
	 */
	@Override
	public void onNetworkToggle(boolean networkAvailable) {
	}

	/**
	 * Valid only before onDestroy, since onDestroy sets networkStateHandler to null.
	 */
	@Override
	public boolean isNetworkAvailable() {
		return networkStateHandler.isNetworkUp();
	}

	@Override
	public U getUI() {
		return ui;
	}

	@Override
	public void onRestart() {
		logger.entering(CLASS_NAME, "onRestart");
		if (ui != null) {
			ui.onRestart();
		}
	}

	@Override
	public void onStart() {
		logger.entering(CLASS_NAME, "onStart");
		if (ui != null) {
			ui.onStart();
		}
	}

	@Override
	public void onResume() {
		logger.entering(CLASS_NAME, "onResume");
		if (ui != null) {
			ui.onResume();
		}
	}

	@Override
	public void onPause() {
		logger.entering(CLASS_NAME, "onPause");
		if (ui != null) {
			ui.onPause();
		}
	}

	@Override
	public void onStop() {
		logger.entering(CLASS_NAME, "onStop");
		if (ui != null) {
			ui.onStop();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.entering(CLASS_NAME, "onActivityResult");
		if (ui != null) {
			ui.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		logger.entering(CLASS_NAME, "onConfigurationChanged");
		if (ui != null) {
			ui.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "onRestoreInstanceState");
		if (ui != null) {
			ui.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		logger.entering(CLASS_NAME, "onSaveInstanceState");
		if (ui != null) {
			ui.onSaveInstanceState(outState);
		}
	}

	@Override
	public boolean onBackPressed() {
		logger.entering(CLASS_NAME, "onBackPressed");
		// Without a ui the press is reported as not handled.
		return ui != null && ui.onBackPressed();
	}

	@Override
	public void onDestroy() {
		logger.entering(CLASS_NAME, "onDestroy");
		if (ui != null) {
			ui.onDestroy();
		}
		// The handler is shut down after the UI has been destroyed, and the reference is cleared
		// so the controller keeps no handler afterwards.
		this.networkStateHandler.shutdown();
		this.networkStateHandler = null;
	}

	@Override
	public void exit() {
		logger.entering(CLASS_NAME, "exit");
		// The activity's Application must be a CompanionApplication, or the cast fails.
		// exitApplication runs before the background service is stopped.
		if (activity != null) {
			((CompanionApplication) activity.getApplication()).exitApplication();
			activity.stopService(new Intent(activity.getApplicationContext(), AndroidEmpService.class));
		}
	}

	@Override
	public void onCreateCompanionActionBar(CompanionActionBar companionActionBar) {
		logger.entering(CLASS_NAME, "onCreateCompanionActionBar");
		if (ui != null) {
			ui.onCreateCompanionActionBar(companionActionBar);
		}
	}

}
