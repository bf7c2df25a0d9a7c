/*
 * Drives the tablet settings screen, where a titles list sits beside a content fragment chosen by
 * tag. The shown tag moves through currentTag and previousTag: init picks the starting tag from
 * the saved state or "guide", each title click pushes the old tag into previousTag, and cancelling
 * the change-TV dialog rolls back to it. The TV target location switches the closed-caption entry
 * in the titles fragment on or off and also writes that choice to shared preferences.
 */
package com.samsung.smartview.ui.settings;

import android.os.Bundle;

import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;
import com.samsung.smartview.ui.settings.fragments.TitlesFragment;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manages the behavior of the Settings for Tablets.
 */
public class SettingsTabletController extends
		SettingsController<SettingsTabletUI> {

	/**
	 * Tag used to look up the titles fragment; the closed-caption and change-TV paths assume a
	 * fragment with this tag is attached.
	 */
	private static final String TITLES_FRAGMENT = "titles_fragment";

	private static final String CLASS_NAME = SettingsTabletController.class
			.getSimpleName();

	private final Logger logger = Logger
			.getLogger(SettingsTabletController.class.getName());

	/**
	 * Constructor
	 * 
	 * @param activity the activity this controller is created on
	 * @param ui instance of the SettingsTabletUI this controller operates with
	 */
	protected SettingsTabletController(CompanionActivity activity,
			SettingsTabletUI ui) {
		super(activity, ui);

	}

	/**
	 * Initialize settings
	 * 
	 * @param savedInstanceState saved Bundle if any
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "init");

		if (savedInstanceState != null) {
			// The current tag is read under a key this class never writes; previousTag comes from
			// onSaveInstanceState below.
			currentTag = savedInstanceState.getString("FRAGMENT_TAG_KEY");
			previousTag = savedInstanceState.getString("PREVIOUS_TAG_RESTORE_KEY");
		} else {
			currentTag = "guide";
			
		}

		// A "change_tv" tag adds no content fragment here.
		if (!currentTag.equals("change_tv")) {
			addFragment(currentTag);
		}
		checkCountryCode();
		super.init(savedInstanceState);

	}

	@Override
	protected void addFragment(String fragmentTag) {
		logger.entering(CLASS_NAME, "addFragment");
		findAndAddFragment(fragmentTag);

	}

	@Override
	public boolean onBackPressed() {
		// Falls back to the home screen when the base class does not handle back; returning true
		// means the press is consumed either way.
		if (!super.onBackPressed()) {
			((SettingsActivity) activity).startHomeActivity();
		}
		return true;
	}

	@Override
	protected void setEnabledCCData(boolean isEnable) {
		
		logger.entering(CLASS_NAME, "setEnablebCCData");
		TitlesFragment titlesFragment = (TitlesFragment) fragmentManager
				.findFragmentByTag(TITLES_FRAGMENT);
		titlesFragment.setEnableClosedCaptionData(isEnable);
	}

	@Override
	public void onTitleItemClickListener(String fragmentTag) {
		logger.entering(CLASS_NAME, "onTitleItemClickListener");
		// Skips only a "change_tv" click while "change_tv" is already current; clicking "guide"
		// while on "guide" still sets previousTag to "guide" and adds the fragment again.
		if (!currentTag.equals(fragmentTag)
				|| !fragmentTag.equals("change_tv")) {
			previousTag = currentTag;
			currentTag = fragmentTag;
			addFragment(currentTag);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("PREVIOUS_TAG_RESTORE_KEY", previousTag);

	}

	@Override
	protected void onChangeTvDialogCancelButtonClick() {
		logger.entering(CLASS_NAME, "onChangeTvDialogCancelButtonClick");
		TitlesFragment titlesFragment = (TitlesFragment) activity
				.getFragmentManager().findFragmentByTag(TITLES_FRAGMENT);
		currentTag = previousTag;
		// The "closed_caption_options" tag is shown in the titles list by selecting
		// "closed_caption_setting".
		if(currentTag.equals("closed_caption_options")){
			titlesFragment.setSelectionByTag("closed_caption_setting");
		}else{
			titlesFragment.setSelectionByTag(currentTag);
		}
		
	}

	@Override
	protected void changeCCDataState(boolean isUsa) {
		setEnabledCCData(isUsa);
	}

	@Override
	protected void onTVLocationUpdated(AppCache cache) {
		logger.entering(CLASS_NAME, "onTVLocationUpdated");
		TVTargetLocation tvTargetLocation = cache.getTvTargetLocation();
		logger.log(Level.ALL, "TVTargetLocation", tvTargetLocation);

		// Only the USA location enables closed-caption data; any other value, including null,
		// gives false.
		boolean isUSA = tvTargetLocation == TVTargetLocation.PL_TV_TARGET_LOCATION_USA ? true
				: false;
		setEnabledCCData(isUSA);
		companionSharedPreferences.setCCDataSupported(isUSA);

	}

}
