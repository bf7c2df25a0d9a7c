package com.samsung.smartview.ui.games;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;

public class GamesUiTablet extends GamesUi {

    public GamesUiTablet(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
        super(activity, layoutId, savedInstanceState);
    }

    /**
     * Called from the GamesUi constructor; supplies the spacer view that setForMeAppsAdapter
     * toggles, from the same layout as the phone.
     */
    @Override
    public void initUi() {
        this.forMeAppsTopSpaceView = findViewById(R.id.game_bot_space);
    }
}
