/*
 * Phone variant of the remote control activity: it keeps the controller setup and touch forwarding
 * of the tablet activity it extends and only swaps in the phone UI on the same container layout.
 */
package com.samsung.smartview.ui.remotecontrol;

import android.os.Bundle;

import com.samsung.companion.R;

import java.util.logging.Logger;

/**
 * Remote control for SmartTV activity.
 */
public class RemoteControlActivityPhone extends RemoteControlActivityTablet {


	private static final String CLASS_NAME = RemoteControlActivityPhone.class.getSimpleName();

	private static final Logger logger = Logger.getLogger(RemoteControlActivityPhone.class.getName());

	@Override
	protected RemoteControlUI instantiateUi(Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "instantiateUi");
		
		return new RemoteControlUIPhone(this, R.layout.rc_container, savedInstanceState);
	}
	
	
}
