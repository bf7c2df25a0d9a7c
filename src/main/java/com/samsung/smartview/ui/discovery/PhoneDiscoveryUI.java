package com.samsung.smartview.ui.discovery;

import android.os.Bundle;

import com.samsung.smartview.app.CompanionActivity;

/**
 * Discovery screen UI for phones.
 * 
 */
public class PhoneDiscoveryUI extends BaseDiscoveryUI {

	/**
	 * Phone discovery UI constructor
	 * 
	 * @param activity
	 *            basic activity
	 * @param savedInstanceState
	 *            instance state to be set to UI components
	 */
	public PhoneDiscoveryUI(CompanionActivity activity, Bundle savedInstanceState) {
		// Adds nothing to the base UI, so phones use the shared discovery behaviour unchanged.
		super(activity, savedInstanceState);
	}

}
