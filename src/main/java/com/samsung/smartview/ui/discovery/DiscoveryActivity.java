/*
 * Hosts the discovery screen. instantiateUi builds a BaseDiscoveryUI, unless checkOrientation
 * returns true; in that case the activity is recreated and no UI is returned.
 * instantiateController creates a DiscoveryController only when a UI exists and hands it to the UI
 * through setUiListener, which also rebinds any restored device list dialog. onCreate initialises
 * the controller when there is one, so after a recreate nothing is initialised. onStart and onStop
 * report the activity to Google Analytics, and the remaining overrides only call the base class
 * and log.
 */
package com.samsung.smartview.ui.discovery;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;

import java.util.logging.Logger;

public class DiscoveryActivity extends CompanionActivity<DiscoveryController> {

    private static final String CLASS_NAME = DiscoveryActivity.class.getSimpleName();

    private final Logger logger = Logger.getLogger(DiscoveryActivity.class.getName());

    @Override
    protected BaseDiscoveryUI instantiateUi(Bundle savedInstanceState) {
        BaseDiscoveryUI ui;
        if (checkOrientation()) {
            // Recreate the activity when the orientation check requires it; no UI is built.
            recreate();
            ui = null;
        } else {
            ui = new BaseDiscoveryUI(this, savedInstanceState);
        }
        return ui;
    }

    @Override
    protected <U extends BaseUI> DiscoveryController instantiateController(Bundle savedInstanceState, U ui) {
        DiscoveryController discoveryController;

        // A null UI means the activity is being recreated, so no controller is built.
        if (ui == null) {
            discoveryController = null;
        } else {
            BaseDiscoveryUI baseDiscoveryUI = (BaseDiscoveryUI) ui;
            // Create the controller.
            discoveryController = new DiscoveryController(this, baseDiscoveryUI);
            // Set the controller for the UI elements.
            baseDiscoveryUI.setUiListener(discoveryController);
        }

        return discoveryController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.entering(CLASS_NAME, "onCreate");

        // The controller is null in the recreate case, so init is skipped.
        if (null != controller) {
            controller.init(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent still returns the intent that started the
        // activity, and performStart dispatches on that intent's action.
        super.onNewIntent(intent);
        logger.entering(CLASS_NAME, "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        logger.entering(CLASS_NAME, "onDestroy");
    }

    @Override
    public void finish() {
        super.finish();

        logger.entering(CLASS_NAME, "finish");
    }
}
