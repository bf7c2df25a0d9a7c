/*
 * Hosts the multi-app screen. The base activity builds a UI and a controller through the two
 * factory methods, and onCreate then initialises the controller. When checkOrientation reports
 * true, the activity recreates itself and builds no UI, so instantiateController returns null and
 * onCreate skips init for that pass. Back navigation goes to the phone or tablet video screen, and
 * showRemoteControl opens the remote control on top of this screen.
 */
package com.samsung.smartview.ui.multiapps;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.player.VideoActivityPhone;
import com.samsung.smartview.ui.player.VideoActivityTablet;
import com.samsung.smartview.ui.remotecontrol.RemoteControlActivity;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

public class MultiAppsActivity extends CompanionActivity<MultiAppsController> {
    private final Logger logger = Logger.getLogger(MultiAppsActivity.class.getName());
    private static final String CLASS_NAME = MultiAppsActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.entering(CLASS_NAME, "onCreate");
        // The controller is null when instantiateUi chose to recreate the activity instead of
        // building a UI.
        if (controller != null) {
            controller.init(savedInstanceState);
        }
    }

    @Override
    protected <U extends BaseUI> MultiAppsController instantiateController(Bundle savedInstanceState, U ui) {
        return ui == null ? null : new MultiAppsController<>(this, (MultiAppsUi) ui);
    }

    @Override
    protected MultiAppsUi instantiateUi(Bundle savedInstanceState) {
        MultiAppsUi ui;
        if (checkOrientation()) {
            recreate();
            ui = null;
        } else {
            ui = new MultiAppsUi(this, R.layout.multiapps_activity, savedInstanceState);
        }

        return ui;
    }

    public void performOnBackClick() {
        Intent intent = new Intent(this, CompatibilityUtils.isPhone() ? VideoActivityPhone.class : VideoActivityTablet.class);
        startActivity(intent);
        // Passing zero for both animations switches to the video screen with no transition before
        // this screen finishes.
        overridePendingTransition(0, 0);
        finish();
    }

    public void showRemoteControl(){
        Intent intent = new Intent(this, RemoteControlActivity.class);
        startActivity(intent);
    }
}
