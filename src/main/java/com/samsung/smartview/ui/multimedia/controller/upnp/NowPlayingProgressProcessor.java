/*
 * Turns a finished seek-bar drag into a seek on the TV. Positions during the drag are ignored; on
 * release, the progress value is converted to milliseconds against the now-playing item's duration
 * and passed to the multimedia service.
 */
package com.samsung.smartview.ui.multimedia.controller.upnp;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaNPQueue;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;

import java.util.logging.Logger;

public class NowPlayingProgressProcessor implements MultiMediaNPQueue.ProgressProcessor {

	private static final String CLASS_NAME = NowPlayingProgressProcessor.class.getName();

	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private final MultiMediaService mmService;

	public NowPlayingProgressProcessor(final MultiMediaService mmService) {
		this.mmService = mmService;
	}

	@Override
	public void onStartTracking() {
		logger.info("onStartTracking");
	}

	@Override
	public void onTracking(int progress) {

	}

	@Override
	public void onStopTracking(int progress) {
		logger.info("onStopTracking");
		// The duration is held as text; a non-numeric value makes parseInt throw
		// NumberFormatException out of this callback.
		int totalDuration = Integer.parseInt(mmService.getQueueManager().getNowPlayingItem().getMedia().getDuration());
		long millisDuration = (long) MultiMediaUtil.millisDurationFromProgress(progress, totalDuration);
		mmService.seekItem(null, millisDuration);
	}

}
