/*
 * Hosts the photo detail screen by pairing a MultiMediaPhotoDetailUi with a
 * MultiMediaPhotoDetailController, following the same create, orientation-check and finish pattern
 * as the other multimedia activities.
 */
package com.samsung.smartview.ui.multimedia.activity;

import android.os.Bundle;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaPhotoDetailController;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaPhotoDetailUi;

import java.util.logging.Logger;

public class MultiMediaPhotoDetailActivity extends CompanionActivity<MultiMediaPhotoDetailController> {
	
	private static final String CLASS_NAME = MultiMediaPhotoDetailActivity.class.getSimpleName();
	
	private final Logger logger = Logger.getLogger(MultiMediaPhotoDetailActivity.class.getName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.entering(CLASS_NAME, "onCreate");

		// Skipped when no controller exists because the UI step recreated the activity.
		if (controller != null) {
			controller.init(savedInstanceState);
		}
	}
	
	@Override
	protected <U extends BaseUI> MultiMediaPhotoDetailController instantiateController(Bundle savedInstanceState, U ui) {
		return (ui == null) ? null : new MultiMediaPhotoDetailController<>(this, (MultiMediaPhotoDetailUi) ui);
	}
	
	@Override
	protected MultiMediaPhotoDetailUi instantiateUi(Bundle savedInstanceState) {
		// If checkOrientation returns true, recreate rebuilds the activity and null signals that
		// no UI exists for this pass.
		if (checkOrientation()) {
			recreate();
			return null;
		} else {
			return new MultiMediaPhotoDetailUi(this, R.layout.multimedia_photo_detail_activity, savedInstanceState);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Zero resources disable the closing animation.
		overridePendingTransition(0, 0);
	}
}
