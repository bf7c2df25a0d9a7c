/*
 * Tablet variant: after the base class settles currentVideoState, it builds the tablet home or
 * second-TV UI, or no UI while a landscape rotation is pending.
 */
package com.samsung.smartview.ui.player;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.ui.home.HomeUiTablet;
import com.samsung.smartview.ui.secondtv.SecondTvUiTablet;

public class VideoActivityTablet extends VideoActivity {

    @Override
    protected VideoUI instantiateUi(Bundle savedInstanceState) {
        super.instantiateUi(savedInstanceState);
        VideoUI ui = null;
        // Returning null once leaves the controller unbuilt until the rotation triggers a rebuild,
        // and clearing the flag lets that rebuild create the UI.
        if (isChangingOrientation) {
            isChangingOrientation = false;
        } else if (currentVideoState == VideoState.HOME_SCREEN) {
            ui = new HomeUiTablet(this, R.layout.home_activity, savedInstanceState);
        } else {
            ui = new SecondTvUiTablet(this, R.layout.stv_activity, savedInstanceState);
        }

        return ui;
    }
}
