/*
 * Hosts the music player screen by pairing a MultiMediaMusicPlayerUi, built from its layout, with
 * a MultiMediaMusicPlayerController, and closes without a transition animation.
 */
package com.samsung.smartview.ui.multimedia.activity;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaMusicPlayerController;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaMusicPlayerUi;

import java.util.logging.Logger;

public class MultiMediaMusicPlayerActivity extends CompanionActivity<MultiMediaMusicPlayerController> {

    private static final String CLASS_NAME = MultiMediaMusicPlayerActivity.class.getSimpleName();

    private final Logger logger = Logger.getLogger(MultiMediaMusicPlayerActivity.class.getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.entering(CLASS_NAME, "onCreate");

        // The controller is null when instantiateUi recreated the activity instead of building a
        // UI, so init is skipped for that pass.
        if (controller != null) {
            controller.init(savedInstanceState);
        }
    }

    @Override
    protected <U extends BaseUI> MultiMediaMusicPlayerController instantiateController(Bundle savedInstanceState, U ui) {
        return (ui == null) ? null : new MultiMediaMusicPlayerController<>(this, (MultiMediaMusicPlayerUi) ui);
    }

    @Override
    protected MultiMediaMusicPlayerUi instantiateUi(Bundle savedInstanceState) {
        // When checkOrientation returns true the activity is recreated and null is returned, which
        // in turn makes instantiateController return null.
        if (checkOrientation()) {
            recreate();
            return null;
        } else {
            return new MultiMediaMusicPlayerUi(this, R.layout.multimedia_music_player_activity, savedInstanceState);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the exit transition that finish would
        // otherwise play.
        overridePendingTransition(0, 0);
    }
}
