/*
 * Remote control activity that pairs a RemoteControlController with a remote control UI.
 * instantiateUi builds the tablet UI, and instantiateController wraps the UI it is given in a
 * controller and attaches cached dialog listeners fetched by a custom service name. onCreate calls
 * init on the controller right after the base onCreate, so it relies on the base class having set
 * it. Single and hold touches go to the base handler first and then to the controller, if there is
 * one.
 */
package com.samsung.smartview.ui.remotecontrol;

import android.os.Bundle;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;

import java.util.logging.Logger;

/**
 * Remote control for SmartTV activity.
 */
public class RemoteControlActivityTablet extends CompanionActivity<RemoteControlController> {

	// Logging
	// -----------------------------------------------------------------------
	private final String CLASS_NAME = this.getClass().getSimpleName();
	/**
	 * CLASS_NAME comes from the runtime class, so the phone subclass logs under its own name,
	 * while the logger keeps this class's name.
	 */
	private final Logger logger = Logger.getLogger(RemoteControlActivityTablet.class.getName());
	// -----------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.init(savedInstanceState);
	}

	@Override
	protected <U extends BaseUI> RemoteControlController instantiateController(Bundle savedInstanceState, U ui) {
		logger.entering(CLASS_NAME, "instantiateController");

        // The cast needs the UI passed in to be a RemoteControlUI. This class and its phone
        // subclass both return one from instantiateUi.
        RemoteControlController result = new RemoteControlController(this, (RemoteControlUI) ui);
        result.setCachedDialogListeners((CachedDialogListeners) getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS"));
		return result;
	}

	@Override
	protected RemoteControlUI instantiateUi(Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "instantiateUi");
		return new RemoteControlUITablet(this, R.layout.rc_container, savedInstanceState);
	}
	
	//ONTOUCH_LISTENER
	@Override
	public void onSingleTouch(View v) {
		super.onSingleTouch(v);
		// Touches are passed on only when a controller is set.
		if(controller != null){
			controller.onSingleTouch(v);
		}
	}

	@Override
	public void onHoldTouch(View v) {
		super.onHoldTouch(v);
		if(controller != null){
			controller.onHoldTouch(v);
		}
	}
	
}
