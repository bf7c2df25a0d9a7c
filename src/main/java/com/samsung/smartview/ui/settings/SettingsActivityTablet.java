/*
 * Tablet variant of the settings activity. It builds a SettingsTabletUI on settings_layout and a
 * SettingsTabletController around that UI. The cached dialog listeners from the app's services are
 * handed to the controller.
 */
package com.samsung.smartview.ui.settings;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;

import java.util.logging.Logger;

public class SettingsActivityTablet extends SettingsActivity<SettingsTabletController> {

    private final Logger logger = Logger.getLogger(SettingsActivityTablet.class.getName());
    private static final String CLASS_NAME = SettingsActivityTablet.class.getSimpleName();

    @Override
    protected <U extends BaseUI> SettingsTabletController instantiateController(Bundle savedInstanceState, U ui) {
        logger.entering(CLASS_NAME, "instantiateController");
        CachedDialogListeners cachedDialogListeners = (CachedDialogListeners) getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
        // The UI arrives typed generically and is cast back to the SettingsTabletUI made by
        // instantiateUi.
        SettingsTabletController settingsTabletController = new SettingsTabletController(this, (SettingsTabletUI) ui);
        settingsTabletController.setCachedDialogListeners(cachedDialogListeners);
        return settingsTabletController;
    }

    @Override
    protected SettingsUI instantiateUi(Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "instantiateUi");
        // Declared as SettingsUI, but the object is a SettingsTabletUI, which
        // instantiateController depends on.
        return new SettingsTabletUI(this, R.layout.settings_layout, savedInstanceState);
    }
}
