/*
 * Launches an Application with a map of string parameters as a task with a Boolean result.
 * onExecute stores the caller's latch through setLatch, then passes the parameters and the
 * inherited asyncResult callback to Application.launch.
 */
package com.samsung.smartview.service.multiscreen.async.application.task;

import com.samsung.multiscreen.application.Application;
import com.samsung.smartview.service.multiscreen.async.application.MultiScreenApplicationTask;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class LaunchApplicationTask extends MultiScreenApplicationTask<Boolean> {

	private final Application application;
	private final Map<String, String> parameters;

	public LaunchApplicationTask(Application application,
			Map<String, String> parameters) {
		this.application = application;
		// The map is kept by reference, so changes the caller makes before onExecute runs are seen
		// by the launch.
		this.parameters = parameters;
	}

	@Override
	public void onExecute(CountDownLatch latch) {
		setLatch(latch);
		this.application.launch(this.parameters, asyncResult);
	}

}
