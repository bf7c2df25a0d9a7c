/*
 * Base activity for the settings screens that links the activity lifecycle to a
 * SettingsController. After the superclass onCreate it initialises the controller with the saved
 * state, and it forwards title clicks to the controller by tag. Subclasses supply the phone or
 * tablet controller and UI. Start and stop are also reported to Google Analytics.
 */
package com.samsung.smartview.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.player.VideoActivityPhone;
import com.samsung.smartview.ui.player.VideoActivityTablet;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

public abstract class SettingsActivity<C extends SettingsController> extends CompanionActivity<C> implements
        OnTitleItemClickListener {

    private final Logger logger = Logger.getLogger(SettingsActivity.class.getName());
    private static final String CLASS_NAME = SettingsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onCreate");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the controller field must already be set by then.
        controller.init(savedInstanceState);
    }

    @Override
    public void onTitleItemClickListener(String tag) {
        logger.entering(CLASS_NAME, "onTitleItemClickListener");
        controller.onTitleItemClickListener(tag);
    }

    /**
     * Starts Home Activity.
     */
    public void startHomeActivity() {
        // Picks the phone or tablet video activity and then finishes this one, so settings is not
        // left on the back stack.
        Intent intent = new Intent(this, CompatibilityUtils.isPhone() ? VideoActivityPhone.class
                : VideoActivityTablet.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees matching start and stop
        // events.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
