/*
 * Hosts the multimedia data screen by pairing a MultiMediaDataUi with a MultiMediaDataController,
 * storing the party-mode flag from the launching intent and reporting start and stop to Google
 * Analytics. When checkOrientation says so, instantiateUi recreates the activity instead of
 * building a UI, and instantiateController then returns null; that is why each lifecycle hook
 * null-checks the controller. performBackClick clears the shared queue state held by the
 * multimedia service and the queue timer, then opens the phone or tablet video activity and closes
 * this one.
 */
package com.samsung.smartview.ui.multimedia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaDataController;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaDataUi;
import com.samsung.smartview.ui.player.VideoActivityPhone;
import com.samsung.smartview.ui.player.VideoActivityTablet;
import com.samsung.smartview.ui.remotecontrol.RemoteControlActivity;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

public class MultiMediaDataActivity extends CompanionActivity<MultiMediaDataController> {

	private static final String CLASS_NAME = MultiMediaDataActivity.class.getSimpleName();
    /**
     * Static and public, so every instance shares one value and it outlives this activity; it
     * keeps whatever the last onCreate or outside writer set.
     */
    public static boolean partyMode = true;
	
	private final Logger logger = Logger.getLogger(MultiMediaDataActivity.class.getName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already current for any code that runs during
        // base setup; a missing extra yields true.
        partyMode = getIntent().getBooleanExtra("isPartyMode", true);
		super.onCreate(savedInstanceState);
		logger.entering(CLASS_NAME, "onCreate");

		// The controller is null when no UI was built, as after a recreate triggered by the
		// orientation check, so init is skipped for that pass.
		if (controller != null) {
			controller.init(savedInstanceState);
		}
	}

    public static boolean isPartyMode() {
        return partyMode;
    }

    @Override
	protected <U extends BaseUI> MultiMediaDataController instantiateController(Bundle savedInstanceState, U ui) {
		return (ui == null) ? null : new MultiMediaDataController<>(this, (MultiMediaDataUi) ui);
	}

	@Override
	protected MultiMediaDataUi instantiateUi(Bundle savedInstanceState) {
		if (checkOrientation()) {
			recreate();
			return null;
		} else {
			return new MultiMediaDataUi(this, R.layout.multimedia_data_activity, savedInstanceState);
		}
	}

    public void showRemoteControl() {
        Intent intent = new Intent(this, RemoteControlActivity.class);
        startActivity(intent);
    }

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.onPause();
        }
        super.onPause();
    }

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	public void performBackClick() {
        logger.info("performBackClick");
        // Party-mode lists and the back-press flag are reset only in party mode; the queue and
        // timer cleanup below runs in both modes.
        if (MultiMediaDataActivity.isPartyMode()) {
            MultiScreenController.getInstance().getPartyModeListManager().deleteAllItemsFromLocalList();
            MultiScreenController.getInstance().setPartyModeBackPress(true);
        }
        MultiMediaService mmService = (MultiMediaService) getApplication().getSystemService("com.samsung.companion.MULTI_MEDIA_SERVICE");
        mmService.getQueueManager().getLocalItems().clear();
        mmService.getQueueManager().clearAllDstItems();
        mmService.getQueueManager().setNowPlayingItem(null, false);

        MultiMediaQueueTimer queueTimer = ((MultiMediaQueueTimer) getApplication().getSystemService("com.samsung.companion.MULTI_MEDIA_QUEUE_TIMER"));
        queueTimer.getTvMediaListener().unSubscribe();
        queueTimer.stop();
		// isPhone picks the phone or tablet player, and the finish call after startActivity
		// removes this screen from the back stack.
		Intent intent = new Intent(this, CompatibilityUtils.isPhone() ? VideoActivityPhone.class : VideoActivityTablet.class);
		startActivity(intent);
		finish();
	}


}
