/*
 * Registers and unregisters a multiscreen device with a single NotificationService, which each
 * controller builds once from the Context, an access key and a sender id. Both calls give the
 * service a listener that only logs the outcome, so callers get no result back and failures show
 * up only in the log.
 */
package com.samsung.smartview.ui.multiapps.msnotification;

import android.content.Context;

import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.notifications.NotificationService;
import com.samsung.multiscreen.notifications.NotificationServiceListener;

import java.util.logging.Logger;

public class MultiScreenNotificationController {

	private static final String CLASS_NAME = MultiScreenNotificationController.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	// app key for smartview
	private static final String ACCESS_KEY = "com.samsung.smartview";
	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	private final NotificationService notificationService;

	/**
	 * The service is created when the controller is built and held in a final field, so every call
	 * on this instance goes to that one service.
	 */
	public MultiScreenNotificationController(Context context) {
		notificationService = new NotificationService(context, ACCESS_KEY, GCM_SENDER_ID);
	}

	public void registerDevice(Device device) {
		notificationService.registerDevice(device, new NotificationServiceListener() {
			@Override
			public void onSuccess() {
				logger.config("Registration done");
			}

			@Override
			public void onError(final String error) {
				logger.severe("Registration exception: " + error);
			}
		});
	}

	public void unRegisterDevice() {
		notificationService.unRegisterDevice(new NotificationServiceListener() {
			@Override
			public void onSuccess() {
				logger.config("Unregistration done");
			}

			@Override
			public void onError(final String error) {
				logger.severe("Unregistration exception: " + error);
			}
		});
	}
}
