/*
 * Hosts a full-screen video screen: it removes the title bar and sets the fullscreen window flag
 * before base creation, then pairs a MultiMediaVideoScreenUi with a
 * MultiMediaVideoScreenController. Unlike the other multimedia activities it has no orientation
 * check, so both factory methods always build a new object.
 */
package com.samsung.smartview.ui.multimedia.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaVideoScreenController;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaVideoScreenUi;

import java.util.logging.Logger;

public class MultiMediaVideoScreenActivity extends CompanionActivity<MultiMediaVideoScreenController> {

    private static final String CLASS_NAME = MultiMediaVideoScreenActivity.class.getSimpleName();

    private final Logger logger = Logger.getLogger(MultiMediaVideoScreenActivity.class.getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call and the flags
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        logger.entering(CLASS_NAME, "onCreate");

        if (controller != null) {
            controller.init(savedInstanceState);
        }
    }
    @Override
    protected <U extends BaseUI> MultiMediaVideoScreenController instantiateController(Bundle savedInstanceState, U ui) {
        // Builds a controller even for a null UI, because this activity has no recreate path that
        // would leave the UI missing.
        return new MultiMediaVideoScreenController<>(this, (MultiMediaVideoScreenUi) ui);
    }

    @Override
    protected MultiMediaVideoScreenUi instantiateUi(Bundle savedInstanceState) {
        return new MultiMediaVideoScreenUi(this, R.layout.multimedia_video_screen_activity, savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
