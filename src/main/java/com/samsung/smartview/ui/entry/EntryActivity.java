/*
 * Hosts the entry screen. It builds an EntryUi from the entry layout unless checkOrientation asks
 * for the activity to be recreated. It then builds an EntryController, gives it the shared cached
 * dialog listeners, and calls init on it from onCreate.
 */
package com.samsung.smartview.ui.entry;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;

import java.util.logging.Logger;

public class EntryActivity extends CompanionActivity<EntryController>
{
    private static final String CLASS_NAME = EntryActivity.class.getSimpleName();

    private final Logger logger = Logger.getLogger(DiscoveryActivity.class.getName());

    @Override
    protected <U extends BaseUI> EntryController instantiateController(Bundle savedInstanceState, U ui)
    {

        // A null UI gives a null controller, and onCreate checks for this before calling init.
        if (ui == null)
        {
            return null;
        }

        // The listeners must be set before init, because the controller's init registers its
        // dialog listener on this object.
        final CachedDialogListeners cachedDialogListeners = (CachedDialogListeners) getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
        EntryController entryController = new EntryController(this, (EntryUi) ui);
        entryController.setCachedDialogListeners(cachedDialogListeners);
        return entryController;
    }

    @Override
    protected EntryUi instantiateUi(Bundle savedInstanceState)
    {
        logger.entering(CLASS_NAME, "instantiateUi");
        EntryUi ui = null;

        // When the orientation check returns true, the activity is recreated and no UI is built.
        if (checkOrientation())
        {
            recreate();
        }
        else
        {
            ui = new EntryUi(this, R.layout.entry_activity, savedInstanceState);
        }

        return ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (controller != null)
        {
            controller.init(savedInstanceState);
        }
    }
}
