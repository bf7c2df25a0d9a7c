/*
 * Hosts the games screen: it builds a games UI, wraps it in a GamesController, and passes view
 * clicks on to that controller. Subclasses pick the phone or tablet UI by overriding
 * instantiateUi.
 */
package com.samsung.smartview.ui.games.activity;

import android.os.Bundle;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.games.GamesController;
import com.samsung.smartview.ui.games.GamesUi;
import com.samsung.smartview.ui.games.GamesUiPhone;

import java.util.logging.Logger;

public class GamesActivity extends CompanionActivity<GamesController> {

    private static final String CLASS_NAME = GamesActivity.class.getSimpleName();
    private final Logger logger = Logger.getLogger(GamesActivity.class.getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.entering(CLASS_NAME, "onCreate");

        // controller is not assigned in this class, and init is called only after super.onCreate
        // has returned; any saved state is passed along.
        controller.init(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <U extends BaseUI> GamesController instantiateController(
            Bundle savedInstanceState, U ui) {
        // ui must be a GamesUi or null, as instantiateUi returns; any other BaseUI fails this cast
        // with ClassCastException.
        return new GamesController<GamesUi>(this, (GamesUi) ui);
    }

    @Override
    protected GamesUi instantiateUi(Bundle savedInstanceState) {
        GamesUi gamesUi;
        // When checkOrientation returns true, the activity is recreated and no UI is built, so
        // null is returned. Otherwise the phone UI is used.
        if (checkOrientation()) {
            recreate();
            gamesUi = null;
        } else {
            gamesUi = new GamesUiPhone(this, R.layout.games_activity, savedInstanceState);
        }
        return gamesUi;
    }

    public void onClick(View view) {
        // controller may be null here, so a click that arrives while it is unset is ignored.
        if (controller != null) {
            controller.onClick(view);
        }
    }
}
