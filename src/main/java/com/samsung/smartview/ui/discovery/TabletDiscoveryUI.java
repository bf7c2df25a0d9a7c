/*
 * Builds the tablet discovery screen on the shared base UI and adds one behaviour: once the base
 * class has set up the action bar, the settings button is wired to open DialogSettings as a
 * fragment. onCreateCompanionActionBar calls the base version first and only then looks up the
 * settings item by its id.
 */
package com.samsung.smartview.ui.discovery;

import android.os.Bundle;
import android.view.KeyEvent;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.components.actionbar.ActionBarItem;
import com.samsung.smartview.ui.components.actionbar.CompanionActionBar;
import com.samsung.smartview.ui.discovery.dialogs.DialogSettings;

/**
 * Discovery screen UI for tablets.
 * 
 */
public class TabletDiscoveryUI extends BaseDiscoveryUI {

	/**
	 * Tablet discovery UI constructor
	 * 
	 * @param activity
	 *            basic activity
	 * @param savedInstanceState
	 *            instance state to be set to UI components
	 */
	public TabletDiscoveryUI(CompanionActivity activity, Bundle savedInstanceState) {
		super(activity, savedInstanceState);
	}

	/**
	 * Returning false reports every key as not handled, so this screen adds no key handling of its
	 * own.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onCreateCompanionActionBar(CompanionActionBar actionBar) {
		super.onCreateCompanionActionBar(actionBar);
		ActionBarItem actionBarItem = actionBar
				.getActionBarItem(R.id.button_settings);
		// When the action bar has no settings item, nothing is wired and the screen works without
		// a settings dialog.
		if (actionBarItem != null) {

			actionBarItem
					.setClickListener(new ActionBarItem.OnActionBarItemClickListener() {

						@Override
						public boolean onActionBarItemClick(ActionBarItem item) {
							showSettingsDialog();
							// Returning true marks the click as handled after the dialog is shown.
							return true;
						}
					});
		}
	}

	private void showSettingsDialog() {
		new DialogSettings().show(activity.getFragmentManager(), DialogSettings.FRAGMENT_TAG);
	}
}
