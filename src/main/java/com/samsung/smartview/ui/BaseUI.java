/*
 * Base for screens that own an activity layout and its shared progress indicator. The constructor
 * sets the content view, finds the progress view and restores its visibility from saved state. The
 * lifecycle hooks default to doing nothing and are overridden by subclasses. onSaveInstanceState
 * stores the progress visibility, and onDestroy drops the activity reference.
 */
package com.samsung.smartview.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.components.actionbar.CompanionActionBar;

import java.util.logging.Logger;

public abstract class BaseUI implements UI {

	private static final String EXTRA_PROGRESS_VISIBILITY = BaseUI.class.getName() + ".progress_visibility";
	private final Logger logger = Logger.getLogger(BaseUI.class.getName());
	protected CompanionActivity activity;
	protected View progressBarView;

	/**
	 * The order matters: views can be found only after the layout is set, and the restore needs
	 * progressBarView. Because onRestoreInstanceState runs inside this constructor, a subclass
	 * override runs before the subclass's own fields are initialised.
	 */
	protected BaseUI(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
		this.activity = activity;
		setViewContent(layoutId);
		this.progressBarView = findViewById(R.id.pb_common_progress);
		onRestoreInstanceState(savedInstanceState);
	}

	protected void setViewContent(int layoutId) {
		activity.setContentView(layoutId);
	}

	public void onCreateCompanionActionBar(CompanionActionBar companionActionBar) {}

	/**
	 * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
	 * the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewById(int id) {
		return (T) activity.findViewById(id);
	}

	@Override
	public void requestOrientation(int orientation) {
		logger.entering(this.getClass().getSimpleName(), "requestOrientation");
		activity.setRequestedOrientation(orientation);
	}

	@Override
	public void setProgressViewState(boolean visible) {
		logger.entering(this.getClass().getSimpleName(), "setProgressViewState");
		// Requires the layout to contain the common progress view. Hiding uses INVISIBLE, so the
		// view keeps its space in the layout.
		this.progressBarView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	protected void onRestart() {}

	protected void onStart() {}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

	protected void onResume() {}

	@Override
	public void setBackgroundColor(int colorId) {}

	protected void onPause() {}

	protected void onStop() {}

	protected void onConfigurationChanged(Configuration newConfig) {}

	protected boolean onBackPressed() {
		return false;
	}

	/**
	 * A bundle without the key falls back to INVISIBLE, and a null bundle on first creation leaves
	 * the layout's own visibility.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && this.progressBarView != null) {
			this.progressBarView.setVisibility(savedInstanceState.getInt(EXTRA_PROGRESS_VISIBILITY, View.INVISIBLE));
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		if (progressBarView != null) {
			outState.putInt(EXTRA_PROGRESS_VISIBILITY, progressBarView.getVisibility());
		}
	}

	/**
	 * Methods that use activity must not run after this.
	 */
	protected void onDestroy() {
		activity = null;
	}

}
