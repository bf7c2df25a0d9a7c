package com.samsung.smartview.ui.games;

import android.os.Bundle;

import com.samsung.smartview.app.CompanionActivity;

public class GamesUiTablet extends GamesUi {

    public GamesUiTablet(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
        super(activity, layoutId, savedInstanceState);
    }

    /**
     * Called from the GamesUi constructor; this variant assigns no layout views.
     */
    @Override
    public void initUi() {
        //nothing to do
    }
}
