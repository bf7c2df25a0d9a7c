/*
 * Hosts the now-playing screen by pairing a MultiMediaNowPlayingUi with a
 * MultiMediaNowPlayingController; performOnBackClick simply closes it, and finish drops the exit
 * animation.
 */
package com.samsung.smartview.ui.multimedia.activity;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaNowPlayingController;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaNowPlayingUi;

import java.util.logging.Logger;

public class MultiMediaNowPlayingActivity extends CompanionActivity<MultiMediaNowPlayingController> {

    private static final String CLASS_NAME = MultiMediaNowPlayingActivity.class.getSimpleName();

    private final Logger logger = Logger.getLogger(MultiMediaNowPlayingActivity.class.getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.entering(CLASS_NAME, "onCreate");

        if (controller != null) {
            controller.init(savedInstanceState);
        }
    }

    @Override
    protected <U extends BaseUI> MultiMediaNowPlayingController instantiateController(Bundle savedInstanceState, U ui) {
        // Returns null when there is no UI, which leaves onCreate to skip controller init.
        return (ui == null) ? null : new MultiMediaNowPlayingController<>(this, (MultiMediaNowPlayingUi) ui);
    }

    @Override
    protected MultiMediaNowPlayingUi instantiateUi(Bundle savedInstanceState) {
        // A true result from checkOrientation recreates the activity and yields no UI for this
        // instance.
        if (checkOrientation()) {
            recreate();
            return null;
        } else {
            return new MultiMediaNowPlayingUi(this, R.layout.multimedia_now_playing_activity, savedInstanceState);
        }
    }

    /**
     * Unlike the back handler of the data screen, this clears no queue or party-mode state; it
     * only finishes.
     */
    public void performOnBackClick() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the activity closes with no transition animation.
        overridePendingTransition(0, 0);
    }

}
