/*
 * Hosts the remote control screen. instantiateUi picks a phone or tablet UI, or recreates the
 * activity and builds none. instantiateController wraps a given UI in a RemoteControlController
 * and returns null for a null UI. Because of that, onCreate and every touch and click handler
 * check the controller for null before forwarding to it. Screen visibility is reported to Google
 * Analytics in the paired onStart and onStop calls.
 */
package com.samsung.smartview.ui.remotecontrol;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

public class RemoteControlActivity extends CompanionActivity<RemoteControlController> {

    private final String CLASS_NAME = RemoteControlActivity.class.getSimpleName();
    private final Logger logger = Logger.getLogger(RemoteControlActivity.class.getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // controller can be null here because instantiateController returns null when no UI was
        // built.
        if (controller != null) {
            controller.init(savedInstanceState);
        }
    }

    @Override
    protected <U extends BaseUI> RemoteControlController instantiateController(Bundle savedInstanceState, U ui) {
        logger.entering(CLASS_NAME, "instantiateController");
        RemoteControlController remoteControlController;
        // A null UI comes from instantiateUi when it chose to recreate the activity, so no
        // controller is made either.
        if (ui == null) {
            remoteControlController = null;
        } else {
            remoteControlController = new RemoteControlController(this, (RemoteControlUI) ui);
            // The dialog listeners come from getSystemService under a custom service name, and the
            // result is cast straight to CachedDialogListeners.
            remoteControlController
                    .setCachedDialogListeners((CachedDialogListeners) getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS"));
        }
        return remoteControlController;
    }

    @Override
    protected RemoteControlUI instantiateUi(Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "instantiateUi");
        RemoteControlUI ui;
        // When checkOrientation returns true, the activity is recreated and no UI is built for
        // this instance.
        if (checkOrientation()) {
            recreate();
            ui = null;
        } else if (CompatibilityUtils.isPhone()) {
            ui = new RemoteControlUIPhone(this, R.layout.rc_container, savedInstanceState);
        } else {
            ui = new RemoteControlUITablet(this, R.layout.rc_container, savedInstanceState);
        }
        return ui;
    }

    @Override
    public void onSingleTouch(View v) {
        super.onSingleTouch(v);
        if (controller != null) {
            controller.onSingleTouch(v);
        }
    }

    @Override
    public void onHoldTouch(View v) {
        super.onHoldTouch(v);
        if (controller != null) {
            controller.onHoldTouch(v);
        }
    }

    /**
     * Not an override: clicks go only to the controller, and no super handler is called.
     */
    public void onClick(View view) {
        if (controller != null) {
            controller.onClick(view);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so each start report has a matching stop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
