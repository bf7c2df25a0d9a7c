/*
 * Turns renderer status callbacks from the Twonky render status adapter into states on the base
 * class's renderListener, and polls the playback position once a second while media is rendered.
 * MyStatusListener maps stopped, playing, paused and third-party events to TVRenderState values.
 * TwonkyRenderListener.setState then starts or cancels the progressReader chain on the shared
 * handler and calls mediaFinished or otherMediaPlayed. subscribe registers from a background
 * thread once the service is ready, and unSubscribe advances subscribeGeneration under the same
 * lock so a late subscribe task skips registering. mmService is cast to TwonkyService throughout,
 * so it must be one.
 */
package com.samsung.smartview.ui.multimedia.controller.upnp.twonky;

import android.os.Handler;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.service.twonky.TwonkyRenderStatusAdapter;
import com.samsung.smartview.service.twonky.TwonkyService;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;
import com.samsung.smartview.ui.multimedia.controller.upnp.MultiMediaTVListener;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class TwonkyTVListener extends MultiMediaTVListener {

	private static final String CLASS_NAME = TwonkyTVListener.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);
	
	private final MyStatusListener statusListener;
	
	// Advanced by unSubscribe so that a pending subscribe task does not register afterwards.
	private volatile int subscribeGeneration;
	
	public TwonkyTVListener(MultiMediaService mmService, MultiMediaQueueTimer queueTimer, Handler handler) {
		super(mmService, queueTimer, handler);
		statusListener = new MyStatusListener();
	}
	
	private final class MyStatusListener implements TwonkyRenderStatusAdapter.LocalRenderListener {

		@Override
		public void onRendererStopped() {
			
			logger.info("onRendererStopped");
			
			// A stop is ignored when the state is already STOPPED, so mediaFinished runs only once
			// per stop. It is also ignored during NEXT_STARTED, where a stop is not treated as the
			// end of the media.
			if (renderListener.getState() != TVRenderListener.TVRenderState.STOPPED_STATE && renderListener.getState() != TVRenderListener.TVRenderState.NEXT_STARTED_STATE) {
				renderListener.setState(TVRenderListener.TVRenderState.STOPPED_STATE);
			}
			
		}

		@Override
		public void onRendererPlaying() {
			
			logger.info("onRendererPlaying");
			
			// If the TV is not showing local media, the state moves to ANOTHER_DEVICE, which
			// cancels polling and calls otherMediaPlayed.
			if (!((TwonkyService) mmService).getRenderStatusAdapter().isLocalMediaOnTv()) {
				renderListener.setState(TVRenderListener.TVRenderState.ANOTHER_DEVICE_STATE);
			} else {
				// Resuming from pause goes to RELEASED rather than RENDERED. PAUSED never
				// cancelled progressReader, so polling simply continues and the duration is not
				// reread.
				if (renderListener.getState() ==  TVRenderListener.TVRenderState.PAUSED_STATE) {
					renderListener.setState(TVRenderListener.TVRenderState.RELEASED_STATE);
					onTvEvent("");					
				} else if (renderListener.getState() != TVRenderListener.TVRenderState.RENDERED_STATE) {					
					renderListener.setState(TVRenderListener.TVRenderState.RENDERED_STATE);
					onTvEvent("");
				} 
			}
			
		}

		@Override
		public void onRendererPausedPlayback() {
			
			logger.info("onRendererPausedPlayback");
			
			if (renderListener.getState() != TVRenderListener.TVRenderState.PAUSED_STATE) {
				renderListener.setState(TVRenderListener.TVRenderState.PAUSED_STATE);
				onTvEvent("");
			}
			
		}

		@Override
		public void onRendererLost() {
			
			logger.info("onRendererLost");
			
		}

		@Override
		public void onQueueThirdPartyStop() {
			
			logger.info("onQueueThirdPartyStop");
			logger.warning("Another device");
			
			renderListener.setState(TVRenderListener.TVRenderState.ANOTHER_DEVICE_STATE);
		}		
	}
	
	private final class TwonkyRenderListener implements TVRenderListener {
		
		/**
		 * Stays UNKNOWN until the first status callback sets it.
		 */
		private TVRenderState state = TVRenderState.UNKNOWN_STATE;
		private long totalDuration;
		private String durationStr;

		@Override
		public void proceedTvEvent(String...lastURI) {
		}
		
		@Override
		public void setState(TVRenderState state) {
			
			logger.info("setState: " + state);
			
			handler.removeCallbacks(finishListener);
			this.state = state;
			
			if (state == TVRenderState.RENDERED_STATE) {
				// Cancelling before the repost keeps a single polling chain. Two RENDERED
				// transitions would otherwise poll twice per second.
				handler.removeCallbacks(progressReader);
				QueueItem nowPayingItem = mmService.getQueueManager().getNowPlayingItem();
				if (nowPayingItem != null && 
						(nowPayingItem.getType() == MediaType.AUDIO || 
						nowPayingItem.getType() == MediaType.VIDEO)) {
					totalDuration = Long.valueOf(nowPayingItem.getMedia().getDuration());
					durationStr = MultiMediaUtil.millisIntoDurationString(totalDuration);
				
					// Polling starts only for audio and video; other media types never show
					// progress.
					handler.postDelayed(progressReader, 1000);
				}
			} else if (state == TVRenderState.STOPPED_STATE) {
				
				handler.removeCallbacks(progressReader);
				mediaFinished();
				
			} else if (state == TVRenderState.ANOTHER_DEVICE_STATE) {
				handler.removeCallbacks(progressReader);
				otherMediaPlayed();
			} else if (state == TVRenderState.NEXT_STARTED_STATE) {
				
				handler.removeCallbacks(progressReader);
			}
			
		}
		
		@Override
		public boolean isMediaRendered() {
			return false;
		}
		@Override
		public boolean isMediaPaused() {
			return false;
		}
		@Override
		public boolean isMediaReleased() {
			return false;
		}
		@Override
		public TVRenderState getState() {
			return state;
		}
		
		private final Runnable finishListener = new Runnable() {
			@Override
			public void run() {
				mediaFinished();
			}
		};
		
		private final Runnable progressReader = new Runnable() {
			@Override
			public void run() {
				// Returning without a repost ends the chain. This happens once STOPPED is set or
				// the listener is unsubscribed.
				if (state != TVRenderState.STOPPED_STATE) {
					
					if (!isSubscribed) {
						return;
					}
					
					try {
						// A null render context or a null state also ends polling until the next
						// RENDERED transition, since nothing is reposted.
						if (((TwonkyService) mmService).getRenderContext() != null) {
							if (((TwonkyService) mmService).getRenderContext().getState() != null) {

								String positionStr = ((TwonkyService) mmService).getRenderContext().getState().position;
								logger.warning("Media progress: cur=" + positionStr + " " + "total=" + durationStr);
								
								long curPosition = MultiMediaUtil.millisFromDurationString(positionStr);
								
								// Equal values still count as playing. For example, a position of
								// 150000 ms against a total of 180000 ms reports progress and
								// reposts, while a reading beyond the total stops the item.
								if (totalDuration >= curPosition) {
									mediaProgress(positionStr, durationStr);
									handler.postDelayed(progressReader, 1000);
								} else {
									handler.removeCallbacks(progressReader);
									mmService.stopItem(null);
								}
							} else {
								logger.warning("((TwonkyService) mmService).getRenderContext().getState() is null");
							}
						}
					} catch (NullPointerException t) {
						// The chain is not reposted after this exception either.
						logger.warning("TwonkyRenderListener::run" + " NullPointerException " + t.toString());
					} 
				}
			}
		};
		
	}

	@Override
	public void subscribe() {
		
		logger.info("subscribe");
		
		// The generation is captured now; if unSubscribe advances it before the task registers,
		// the task does nothing.
		final int generation = subscribeGeneration;
		// Each call gets a one-off executor, and shutdown below lets the submitted task finish
		// before the thread ends.
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.submit(new Runnable() {
			
			@Override
			public void run() {
				if (mmService != null) {
					
					// wait until the service is ready
					while(!mmService.isReady() && generation == subscribeGeneration){
						// Readiness is checked every 100 ms. The loop also exits once unSubscribe
						// changes the generation, and interrupts are swallowed.
						try {
							TimeUnit.MILLISECONDS.sleep(100);
						} catch (InterruptedException t) {
						}
					}
					
					synchronized (statusListener) {
						// The generation is rechecked under the lock that unSubscribe holds, so
						// registration cannot slip in after a concurrent unregister.
						if (generation == subscribeGeneration && ((TwonkyService) mmService).getRenderStatusAdapter() != null) {
							((TwonkyService) mmService).getRenderStatusAdapter().initRendererContext();
							((TwonkyService) mmService).getRenderStatusAdapter().registerRendererStatusListener(statusListener);
							isSubscribed = true;
							logger.info("subscribed");
						}
					}

				}
			}
		});
		
		exec.shutdown();
		
	}

	@Override
	public void unSubscribe() {
		
		logger.info("unSubscribe");
		
		synchronized (statusListener) {
			// The generation advances even when there is no adapter, so any pending subscribe is
			// still cancelled.
			subscribeGeneration++;
			if (mmService != null && ((TwonkyService) mmService).getRenderStatusAdapter() != null) {
				((TwonkyService) mmService).getRenderStatusAdapter().unRegisterRendererStatusListener(statusListener);
				((TwonkyService) mmService).getRenderStatusAdapter().destroyRendererContext();
				isSubscribed = false;
				logger.info("un-subscribed");
			}
		}
		
	}

	@Override
	protected TVRenderListener registerRenderListener() {
		return new TwonkyRenderListener();
	}
	
}
