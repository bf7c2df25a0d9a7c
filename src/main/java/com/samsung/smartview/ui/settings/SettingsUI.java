/*
 * Abstract base for settings screens that only forwards the activity, layout id and saved state to
 * BaseUI and adds no members of its own.
 */
package com.samsung.smartview.ui.settings;

import android.os.Bundle;

import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;

/**
 * Settings UI
 */
public abstract class SettingsUI extends BaseUI {

	/**
	 * @see com.samsung.smartview.ui.BaseUI#BaseUI(CompanionActivity, int,
	 *      Bundle)
	 */
	public SettingsUI(CompanionActivity activity, int layoutId,
			Bundle savedInstanceState) {
		super(activity, layoutId, savedInstanceState);
	}

}
