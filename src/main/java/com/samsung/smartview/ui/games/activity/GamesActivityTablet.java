/*
 * Games activity variant that builds the tablet UI on the games_activity layout, replacing the
 * base class choice.
 */
package com.samsung.smartview.ui.games.activity;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.ui.games.GamesUi;
import com.samsung.smartview.ui.games.GamesUiTablet;

public class GamesActivityTablet extends GamesActivity{

    @Override
    protected GamesUi instantiateUi(Bundle savedInstanceState) {
        return new GamesUiTablet(this, R.layout.games_activity, savedInstanceState);
    }

}
