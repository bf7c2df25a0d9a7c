/*
 * Phone variant: after the base class settles currentVideoState, it builds the phone home or
 * second-TV UI, or no UI while a landscape rotation is pending.
 */
package com.samsung.smartview.ui.player;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.ui.home.HomeUiPhone;
import com.samsung.smartview.ui.secondtv.SecondTvUiPhone;

public class VideoActivityPhone extends VideoActivity {

    @Override
    protected VideoUI instantiateUi(Bundle savedInstanceState) {
        super.instantiateUi(savedInstanceState);
        VideoUI ui = null;
        // Returning null once leaves the controller unbuilt until the rotation triggers a rebuild,
        // and clearing the flag lets that rebuild create the UI.
        if (isChangingOrientation) {
            isChangingOrientation = false;
        } else if (currentVideoState == VideoState.HOME_SCREEN) {
            ui = new HomeUiPhone(this, R.layout.home_activity, savedInstanceState);
        }else {
            ui = new SecondTvUiPhone(this, R.layout.stv_activity, savedInstanceState);
        }
        return ui;
    }
}
