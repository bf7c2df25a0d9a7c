/*
 * Callbacks the helper calls for one queued download, each passing that download's unique key;
 * generic errors carry ERROR_EVENT_GENERIC.
 */
package com.pv.twonky.downloadmanager;

public interface DMItemProgressListener
{
	public final static int ERROR_EVENT_GENERIC = -1;

	void onProgressChange(String downloadId, int progress);
	void onCompleted(String downloadId, String downloadPath);
	void onPause(String downloadId);
	void onStop(String downloadId);
	void onError(String downloadId, int errorType);
	void onStart(String downloadId);
	void onCancel(String downloadId);
}
