/*
 * Phone variant of the settings activity. instantiateUi inflates settings_layout into a
 * SettingsPhoneUI, and instantiateController wraps that UI in a SettingsPhoneController. The
 * controller also receives the cached dialog listeners taken from the app's services.
 */
package com.samsung.smartview.ui.settings;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;

import java.util.logging.Logger;

public class SettingsActivityPhone extends SettingsActivity<SettingsPhoneController> {

    private final Logger logger = Logger.getLogger(SettingsActivityPhone.class.getName());
    private static final String CLASS_NAME = SettingsActivityPhone.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected <U extends BaseUI> SettingsPhoneController instantiateController(Bundle savedInstanceState, U ui) {
        logger.entering(CLASS_NAME, "instantiateController");
        // Fetched by a custom service name and cast, so the context must provide a
        // CachedDialogListeners under that name.
        CachedDialogListeners cachedDialogListeners = (CachedDialogListeners) getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
        // The cast holds only because instantiateUi in this class returns a SettingsPhoneUI.
        SettingsPhoneController settingsPhoneController = new SettingsPhoneController(this, (SettingsPhoneUI) ui);
        settingsPhoneController.setCachedDialogListeners(cachedDialogListeners);
        return settingsPhoneController;
    }

    @Override
    protected SettingsPhoneUI instantiateUi(Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "instantiateUi");
        return new SettingsPhoneUI(this, R.layout.settings_layout, savedInstanceState);
    }
}
