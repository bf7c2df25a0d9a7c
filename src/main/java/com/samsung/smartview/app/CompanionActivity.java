package com.samsung.smartview.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.components.actionbar.ActionBarItem;
import com.samsung.smartview.ui.components.actionbar.CompanionActionBarImpl;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

/**
 * Base of every screen: starts the application's services, builds the screen's UI and controller
 * and mirrors its lifecycle to the controller. The controller is null while the screen is being
 * recreated (the subclass built no UI), so every forward checks it.
 */
@SuppressWarnings("rawtypes")
public abstract class CompanionActivity<C extends AbstractUiController> extends Activity {

	private static final String CLASS_NAME = CompanionActivity.class.getSimpleName();
	private static final String COMPANION_SERVICE_PREFIX = "com.samsung.companion.";

	private final Logger logger = Logger.getLogger(CompanionActivity.class.getName());

	protected C controller;

	/**
	 * Builds the UI of the screen; null when the screen is recreated instead.
	 */
	protected abstract <U extends BaseUI> U instantiateUi(Bundle savedInstanceState);

	/**
	 * Builds the controller over the UI; null when there is no UI.
	 */
	protected abstract <U extends BaseUI> C instantiateController(Bundle savedInstanceState, U ui);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "onCreate");
		super.onCreate(savedInstanceState);
		// The services are registered before any controller looks them up.
		getCompanionApplication().onApplicationStart();
		BaseUI ui = instantiateUi(savedInstanceState);
		controller = instantiateController(savedInstanceState, ui);
		if (controller != null) {
			controller.onCreateCompanionActionBar(new CompanionActionBarImpl(this));
		}
	}

	public CompanionApplication getCompanionApplication() {
		return (CompanionApplication) getApplication();
	}

	public C getController() {
		return controller;
	}

	/**
	 * The application's own services ("com.samsung.companion.*") come from its registry.
	 */
	@Override
	public Object getSystemService(String name) {
		if (name != null && name.startsWith(COMPANION_SERVICE_PREFIX)) {
			return getApplication().getSystemService(name);
		}
		return super.getSystemService(name);
	}

	/**
	 * Requests portrait on a phone and any orientation on a tablet. True when the screen is not yet
	 * in the requested orientation: the caller then recreates and builds no UI.
	 */
	protected boolean checkOrientation() {
		boolean phone = CompatibilityUtils.isPhone();
		int requested = phone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
		if (getRequestedOrientation() != requested) {
			setRequestedOrientation(requested);
		}
		return phone && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public boolean isActivityValid() {
		return !isFinishing() && !isChangingConfigurations() && !isDestroyed();
	}

	/**
	 * Click of a HoldableButton; screens with such buttons override it.
	 */
	public void onSingleTouch(View view) {
	}

	/**
	 * Repeated while a HoldableButton is held; screens with such buttons override it.
	 */
	public void onHoldTouch(View view) {
	}

	/**
	 * An action bar item was chosen; true when the screen handled it, so its intent is not
	 * started.
	 */
	public boolean onCompanionActionBarItemSelected(ActionBarItem actionBarItem) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (controller != null) {
			controller.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (controller != null) {
			controller.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (controller != null) {
			controller.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (controller != null) {
			controller.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (controller != null) {
			controller.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		logger.entering(CLASS_NAME, "onDestroy");
		if (controller != null) {
			controller.onDestroy();
		}
		super.onDestroy();
		// Tears the application down only after exitApplication() armed it.
		if (isFinishing()) {
			getCompanionApplication().onApplicationExit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (controller != null) {
			controller.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (controller != null) {
			controller.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (controller != null) {
			controller.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (controller != null) {
			controller.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onBackPressed() {
		if (controller == null || !controller.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
