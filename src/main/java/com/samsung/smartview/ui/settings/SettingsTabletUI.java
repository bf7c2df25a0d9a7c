/*
 * Tablet settings layout: the base UI receives the activity, layout id and saved state, then this
 * class wires the exit button so a click asks the settings activity to open the home screen.
 */
package com.samsung.smartview.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;

import java.util.logging.Logger;

/**
 * Settings for Tablets
 */
public class SettingsTabletUI extends SettingsUI {

	private static final String CLASS_NAME = SettingsTabletUI.class
			.getSimpleName();

	private final Logger logger = Logger.getLogger(SettingsTabletUI.class
			.getName());

	/**
	 * Constructor
	 * 
	 * @param activity reference to the Activity SettingsTabletUI will work on
	 * @param layoutId Id of the UI layout to inflate for this instance
	 */
	public SettingsTabletUI(CompanionActivity activity, int layoutId,
			Bundle savedInstanceState) {
		super(activity, layoutId, savedInstanceState);
		// Runs after the base constructor, which was given the layout id, so the exit button is
		// looked up in that layout.
		initUI();
	}

	private void initUI() {
		logger.entering(CLASS_NAME, "initUI");

		Button exitBtn = (Button) findViewById(R.id.exit_settings);
		ExitClickListener listener = new ExitClickListener();
		exitBtn.setOnClickListener(listener);
	}

	private class ExitClickListener implements View.OnClickListener {

		private final String EXIT_CLICK_LISTENER_CLASS_NAME = SettingsTabletUI.class
				.getSimpleName();
		private final Logger logger = Logger
				.getLogger(SettingsTabletUI.class.getName());

		/**
		 * Assumes the hosting activity is a SettingsActivity; any other activity makes the cast
		 * throw ClassCastException.
		 */
		@Override
		public void onClick(View v) {
			logger.entering(EXIT_CLICK_LISTENER_CLASS_NAME, "init");
			((SettingsActivity) SettingsTabletUI.this.activity).startHomeActivity();
		}

	}

}
