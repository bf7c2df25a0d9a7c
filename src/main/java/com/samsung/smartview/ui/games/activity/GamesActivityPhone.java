/*
 * Games activity variant that always builds the phone UI on the games_activity layout, with no
 * orientation check or recreate.
 */
package com.samsung.smartview.ui.games.activity;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.ui.games.GamesUi;
import com.samsung.smartview.ui.games.GamesUiPhone;

public class GamesActivityPhone extends GamesActivity {

    @Override
    protected GamesUi instantiateUi(Bundle savedInstanceState) {
        return new GamesUiPhone(this, R.layout.games_activity, savedInstanceState);
    }
}
