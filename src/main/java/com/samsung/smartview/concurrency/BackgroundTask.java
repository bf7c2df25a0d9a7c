/*
 * A long-running task that a monitor can name and stop.
 */
package com.samsung.smartview.concurrency;

public interface BackgroundTask {

	void shutDown();
	
	String getTaskName();

}
