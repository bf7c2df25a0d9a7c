/*
 * Phone settings UI type that SettingsPhoneController is bound to; it adds nothing and passes
 * activity, layout id and saved state to SettingsUI.
 */
package com.samsung.smartview.ui.settings;

import android.os.Bundle;

import com.samsung.smartview.app.CompanionActivity;

public class SettingsPhoneUI extends SettingsUI {

	public SettingsPhoneUI(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
		super(activity, layoutId, savedInstanceState);
	}
	
}
