/*
 * Installs an Application as a task with a Boolean result: onExecute stores the caller's latch
 * through setLatch, then passes the inherited asyncResult callback to Application.install.
 */
package com.samsung.smartview.service.multiscreen.async.application.task;

import com.samsung.multiscreen.application.Application;
import com.samsung.smartview.service.multiscreen.async.application.MultiScreenApplicationTask;

import java.util.concurrent.CountDownLatch;

public class InstallApplicationTask extends
		MultiScreenApplicationTask<Boolean> {

	private final Application application;

	public InstallApplicationTask(Application application) {
		this.application = application;
	}

	@Override
	public void onExecute(CountDownLatch latch) {
		setLatch(latch);
		this.application.install(asyncResult);
	}

}
