package com.samsung.smartview.ui.settings;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.emp.impl.common.AppCache;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;
import com.samsung.smartview.ui.settings.fragments.TitlesFragment;
import com.samsung.smartview.ui.settings.fragments.TitlesPhoneFragment;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @class SettingsPhoneController Phone implementation of the settings controller for handle the visibility of the
 * different fragments *
 */

@SuppressWarnings("unchecked")
public class SettingsPhoneController extends SettingsController<SettingsPhoneUI> {

    /**
     * Class name string
     */
    private static final String CLASS_NAME = SettingsPhoneController.class.getSimpleName();

    /**
     * Application logger
     */
    private final Logger logger = Logger.getLogger(SettingsPhoneController.class.getName());

    /**
     * Shows settings titles
     */
    private TitlesFragment titlesFragment;

    /**
     * @param activity A non null Activity instance
     * @param ui       A non null UI instance
     * @brief Constructor that receive a CompanionActivity instance and SettingsPhoneUI instance
     */
    protected SettingsPhoneController(CompanionActivity activity, SettingsPhoneUI ui) {
        super(activity, ui);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves previousTag so that cancelling a restored "change_tv" dialog can still return to
        // the earlier page.
        outState.putString(PREVIOUS_TAG_RESTORE_KEY, previousTag);
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "init");

        /* Get saved instance state */
        if (savedInstanceState != null) {
            /* Get saved fragment tags */
            currentTag = savedInstanceState.getString(FRAGMENT_TAG_KEY);
            previousTag = savedInstanceState.getString(PREVIOUS_TAG_RESTORE_KEY);
        } else {
            /* If the first time is start set TITLE as start tag */
            currentTag = "TITLES";
        }

        // "change_tv" is skipped because the device-list controller does not exist before
        // super.init; a restored dialog is reattached by checkFragments instead.
        if (!currentTag.equals("change_tv")) {
            /* Adds fragment to FragmentManager */
            addFragment(currentTag);
        }

        super.init(savedInstanceState);

    }

    @Override
    protected void setEnabledCCData(final boolean enablebCCD) {
        logger.entering(CLASS_NAME, "setEnablebCCData");
        // currentTag can be "TITLES" without addFragment having run (a restored "change_tv" dialog
        // cancelled back to titles), so the restored fragment is looked up by its tag.
        if (titlesFragment == null) {
            titlesFragment = (TitlesFragment) fragmentManager.findFragmentByTag("TITLES");
        }
        if (titlesFragment != null) {
            titlesFragment.setEnableClosedCaptionData(enablebCCD);
        }
    }

    @Override
    public void onStart() {
        logger.entering(CLASS_NAME, "onStart");
        // Checked before super.onStart binds the service; onServiceConnected updates it again.
        if (currentTag.equals("TITLES")) {
            checkCountryCode();
        }

        super.onStart();
    }

    @Override
    protected void addFragment(String tag) {
        logger.entering(CLASS_NAME, "addFragment");

        /* If current tag is "TITLES" */
        if (tag.equals("TITLES")) {
            /* If there's no in memory create TitlesPhoneFragment */
            if (titlesFragment == null) {
                titlesFragment = (fragmentManager.findFragmentByTag(tag) != null) ? (TitlesPhoneFragment) fragmentManager
                        .findFragmentByTag(tag) : new TitlesPhoneFragment();
            }
            /* Add the fragment to the activity if it is not added yet */
            if (!titlesFragment.isAdded()) {
                fragmentManager.beginTransaction().replace(R.id.settings_container, titlesFragment, tag).commit();
            }
        } else {

            findAndAddFragment(tag);

        }

    }

    @Override
    public boolean onBackPressed() {
        logger.entering(CLASS_NAME, "onBackPressed");

        boolean exit = false;

        // Order of levels: titles leads to home, top pages lead to titles, and caption options
        // lead to the caption main page. Returns false when none is showing.
        if (titlesFragment != null && titlesFragment.isAdded()) {
            ((SettingsActivity) activity).startHomeActivity();
            exit = true;
        } else if ((guideFragment != null && guideFragment.isAdded()) || (versionFragment != null && versionFragment.isAdded())
                || (informationFragment != null && informationFragment.isAdded()) || (closedCaptionMainFragment != null && closedCaptionMainFragment.isAdded())) {
            currentTag = "TITLES";
            addFragment("TITLES");
            exit = true;
        } else if (closedCaptionModeFragment != null && closedCaptionModeFragment.isAdded()) {
            currentTag = "closed_caption_setting";
            addFragment("closed_caption_setting");
            exit = true;
        }

        return exit;
    }

    @Override
    public void onTitleItemClickListener(String tag) {
        logger.entering(CLASS_NAME, "onTitleItemClickListener");

        /* Skips a repeated click on "change_tv" */
        if (!(currentTag.equals(tag)) || !(tag.equals("change_tv"))) {
            previousTag = currentTag;
            currentTag = tag;
            addFragment(currentTag);
        }
    }

    @Override
    protected void changeCCDataState(boolean isUsa) {

        if (currentTag.equals("TITLES")) {
            setEnabledCCData(isUsa);

        }
    }

    @Override
    protected void onTVLocationUpdated(final AppCache appCache) {
        logger.entering(CLASS_NAME, "onTVLocationUpdated");
        final TVTargetLocation tvTargetLocation = appCache.getTvTargetLocation();
        logger.log(Level.ALL, "TVTargetLocation", tvTargetLocation);
        final boolean isUsa = tvTargetLocation == TVTargetLocation.PL_TV_TARGET_LOCATION_USA;

        if (currentTag.equals("TITLES")) {
            setEnabledCCData(isUsa);
        }

        // Stored whatever page is showing; the titles page is only updated when it is current.
        companionSharedPreferences.setCCDataSupported(isUsa);
    }

    @Override
    protected void onChangeTvDialogCancelButtonClick() {
        // Only the tag is restored; the page underneath was never replaced by the dialog.
        currentTag = previousTag;
    }
}
