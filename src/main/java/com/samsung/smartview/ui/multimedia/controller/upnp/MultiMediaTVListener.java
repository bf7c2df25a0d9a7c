/*
 * Tracks a TV's media rendering state and relays each change as a broadcast through the shared
 * queue timer. Subclasses supply the render listener, which the constructor obtains once, and
 * implement subscribing. They feed raw TV event strings into onTvEvent, or call the finish,
 * other-media and progress hooks directly. onTvEvent lets the render listener digest the event,
 * then reads its new state to pick a broadcast. Each broadcast runs on a new single-thread
 * executor, and the previous executor is shut down first, so a broadcast still queued when the
 * next one arrives is dropped.
 */
package com.samsung.smartview.ui.multimedia.controller.upnp;

import android.os.Handler;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public abstract class MultiMediaTVListener {

	private static final String CLASS_NAME = MultiMediaTVListener.class.getName();

	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	protected final TVRenderListener renderListener;

	protected final MultiMediaService mmService;

	protected final MultiMediaQueueTimer queueTimer;
	
	protected final Handler handler;

	/**
	 * Volatile, so a change made on one thread is seen by isSubscribed callers on other threads.
	 */
	protected volatile boolean isSubscribed;

	/**
	 * Executor of the most recent broadcast; each hook below replaces it and never reuses it.
	 */
	protected ExecutorService simpleExec;

	protected MultiMediaTVListener(MultiMediaService mmService, MultiMediaQueueTimer queueTimer, Handler handler) {
		this.mmService = mmService;
		this.queueTimer = queueTimer;
		this.handler = handler;
		// The subclass override runs during base construction, so fields the subclass itself
		// declares are not yet assigned; only the three fields set above are usable inside it.
		this.renderListener = registerRenderListener();
	}

	public TVRenderListener getRenderListener() {
		return renderListener;
	}

	public boolean isSubscribed() {
		return isSubscribed;
	}

	public abstract void subscribe();

	public abstract void unSubscribe();

	protected abstract TVRenderListener registerRenderListener();

	/**
	 * The state is read after proceedTvEvent, so it reflects the event just given. States other
	 * than rendered, paused and released send nothing, and with no render listener the event is
	 * ignored.
	 */
	protected void onTvEvent(String... tvEvent) {
		if (renderListener != null) {
			renderListener.proceedTvEvent(tvEvent);
			switch (renderListener.getState()) {
			case RENDERED_STATE:
				logger.warning("Media rendered");
				displayNowPlaying();
				break;
			case PAUSED_STATE:
				logger.warning("Media paused");
				 pauseNowPlaying();
				break;
			case RELEASED_STATE:
				logger.warning("Media released");
				releaseNowPlaying();
			default:		
				break;
			}
		}
	}

	private void displayNowPlaying() {
		if (simpleExec != null) {
			// shutdownNow drops the earlier broadcast if it has not started and interrupts it if
			// it is running.
			simpleExec.shutdownNow();
		}
		simpleExec = Executors.newSingleThreadExecutor();
		simpleExec.submit(new Runnable() {
			@Override
			public void run() {
				queueTimer.sendMediaRenderedBroadcast();
			}
		});
	}

	private void pauseNowPlaying() {
		if (simpleExec != null) {
			simpleExec.shutdownNow();
		}
		simpleExec = Executors.newSingleThreadExecutor();
		simpleExec.submit(new Runnable() {
			@Override
			public void run() {
				queueTimer.sendMediaPausedBroadcast();
			}
		});
	}
	
	private void releaseNowPlaying() {
		if (simpleExec != null) {
			simpleExec.shutdownNow();
		}
		simpleExec = Executors.newSingleThreadExecutor();
		simpleExec.submit(new Runnable() {
			@Override
			public void run() {
				queueTimer.sendMediaReleasedBroadcast();
			}
		});
	}
	
	

	protected void mediaFinished() {
		logger.warning("Media finished");
		if (simpleExec != null) {
			simpleExec.shutdownNow();
		}
		simpleExec = Executors.newSingleThreadExecutor();
		simpleExec.submit(new Runnable() {
			@Override
			public void run() {
				queueTimer.sendMediaFinishedBroadcast();
			}
		});
	}

	protected void otherMediaPlayed() {
		logger.warning("otherMediaPlayed");
		if (simpleExec != null) {
			simpleExec.shutdownNow();
		}
		simpleExec = Executors.newSingleThreadExecutor();
		simpleExec.submit(new Runnable() {
			@Override
			public void run() {
				queueTimer.sendOtherMediaPush();
			}
		});
	}

	/**
	 * Called for every progress tick, so a tick whose broadcast has not started yet is replaced by
	 * the newer one.
	 */
	protected void mediaProgress(final String relTime, final String totalTime) {
		if (simpleExec != null) {
			simpleExec.shutdownNow();
		}
		simpleExec = Executors.newSingleThreadExecutor();
		simpleExec.submit(new Runnable() {
			@Override
			public void run() {
				queueTimer.sendMediaProgressBroadcast(relTime, totalTime);
			}
		});
	}

	public interface TVRenderListener {

		public enum TVRenderState {
			RENDERED_STATE, 
			PAUSED_STATE, 
			RELEASED_STATE,
			STOPPED_STATE,
			ANOTHER_DEVICE_STATE, 
			NEXT_STARTED_STATE,
			UNKNOWN_STATE		
		}

		public static final long FINISH_CONDITION_DELAY = 0; // finish (stopped) state delay

		public static final long PROGRESS_DELAY = 1000; // progress update interval

		public void proceedTvEvent(String... event);

		TVRenderState getState();

		void setState(TVRenderState state);

		boolean isMediaRendered();

		boolean isMediaPaused();
		
		boolean isMediaReleased();
	}
}
