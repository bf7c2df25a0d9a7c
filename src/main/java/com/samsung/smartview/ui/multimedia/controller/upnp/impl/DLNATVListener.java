/*
 * Follows the TV renderer by subscribing to its AVTransport eventing for the URI, transport state
 * and duration variables, then turns those events into render states for the base listener. Events
 * arrive through AVTransportServiceListener and go to the base class's onTvEvent.
 * DLNARenderListener.proceedTvEvent handles each name/value pair and keeps once-only flags for
 * media rendered, paused and released from this phone's address. While such audio or video plays,
 * a handler-posted task asks the TV for its position once per second and reports progress. A stop,
 * or playback from another device, posts a finish callback instead.
 */
package com.samsung.smartview.ui.multimedia.controller.upnp.impl;

import android.os.Handler;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.AVTransportService;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.MediaInfoItem;
import com.samsung.smartview.dlna.upnp.description.service.committee.avtransport.info.PositionInfo;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;
import com.samsung.smartview.dlna.upnp.gena.event.GenaEventListener;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.control.MultiMediaControlHandler;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;
import com.samsung.smartview.ui.multimedia.controller.upnp.MultiMediaTVListener;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

public class DLNATVListener extends MultiMediaTVListener {

	private static final String CLASS_NAME = DLNATVListener.class.getName();

	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * A single instance is kept so that unSubscribe removes the same object that subscribe
	 * registered.
	 */
	private final AVTransportServiceListener avTransportServiceListener;
	
	private enum RenderState {STOPPED,PLAYING, TRANSITIONING, PAUSED};
	
	public DLNATVListener(MultiMediaService mmService, MultiMediaQueueTimer queueTimer, Handler handlerIn) {
		super(mmService, queueTimer, handlerIn);
		this.avTransportServiceListener = new AVTransportServiceListener();
	}

	@Override
	public void subscribe() {
		UPnPDevice remoteDevice = ((DLNAService) mmService).getRemoteDevice();
		if (remoteDevice != null) {
			AVTransportService transportService = (AVTransportService) ((DLNAService) mmService).getRemoteDevice().getService("urn:upnp-org:serviceId:AVTransport");
			if (transportService != null) {
				Collection<String> registeredVariables = new ArrayList<String>();
				registeredVariables.add("AVTransportURI");
				registeredVariables.add("TransportState");
				registeredVariables.add("CurrentMediaDuration");
				// Passes the service's current subscription id, which is null until the TV assigns
				// one. isSubscribed becomes true only if the event controller accepts the
				// subscription.
				if (((DLNAService) mmService).getEventManager().getEventController().subscribeListener(registeredVariables, avTransportServiceListener, transportService.getSubscribeId())) {
					isSubscribed = true;
					logger.info("Subscribed event listening of AVTransportService");
				} else {
					logger.severe("Subscription event listening of AVTransportService not complete");
				}				
			}
		}
	}

	@Override
	public void unSubscribe() {
		UPnPDevice remoteDevice = ((DLNAService) mmService).getRemoteDevice();
		if (remoteDevice != null) {
			// Asks the TV to stop only if its current URL is served from this phone. The check
			// runs in a callback, which may complete after the unsubscribe below.
			stopMediaOnExit();
			AVTransportService transportService = (AVTransportService) ((DLNAService) mmService).getRemoteDevice().getService("urn:upnp-org:serviceId:AVTransport");
			if (transportService != null) {
				((DLNAService) mmService).getEventManager().getEventController().unSubscribeListener(avTransportServiceListener);
			}
			// Cleared even when the service was missing. The progress reader checks this flag and
			// stops reposting itself on its next run.
			isSubscribed = false;
			logger.info("Un subscribed event listening of AVTransportService");
		}
	}

	private void stopMediaOnExit() {
		mmService.getMediaUrl(new MultiMediaControlHandler<String>() {
			@Override
			public void onResult(String result) {
				// Substring match: a URL served from this phone contains the local address of the
				// connection used to reach the TV.
				if (result != null && result.toLowerCase().contains(mmService.getRemoteDevice().getUsedLocalConnection().getHostAddress())) {
					logger.info("stopMediaOnExit");
					mmService.stopItem(null);
				}
			}
		});
	}

	@Override
	protected TVRenderListener registerRenderListener() {
		return new DLNARenderListener();
	}

	private final class AVTransportServiceListener implements GenaEventListener {

		@Override
		public void onEvent(String variableName, String variableValue) {
			logger.info("AVTransport event: " + variableName + " = " + variableValue);
			onTvEvent(variableName, variableValue);
		}
	}

	private final class DLNARenderListener implements TVRenderListener {

		/**
		 * Media info fetched on the latest PLAYING event. It is null if that fetch failed or after
		 * a stop.
		 */
		private MediaInfoItem mediaInfoItem;
		
		/**
		 * Each flag pairs with a counter, so its query is true only the first time a state is
		 * reached. For example, a first PLAYING sets the rendered count to 1 and isMediaRendered()
		 * returns true. A repeat PLAYING with no pause between makes it 2, and the query returns
		 * false.
		 */
		private volatile boolean isMediaRendered;
		private volatile boolean isMediaPaused;
		private volatile boolean isMediaReleased;
		
		private int isMediaRenderedCount;
		private int isMediaPausedCount;
		private int isMediaReleasedCount;
		
		private RenderState renderState;

		/** What the last event changed, as onTvEvent reads it; unknown for events other than TransportState. */
		private TVRenderState eventState = TVRenderState.UNKNOWN_STATE;
		
		/**
		 * Posted through the handler so mediaFinished runs on the handler's thread. Every post
		 * here is preceded by removeCallbacks, so at most one is pending.
		 */
		private final Runnable finishListener = new Runnable() {
			@Override
			public void run() {
				mediaFinished();
			}
		};

		/**
		 * Runs only while media is rendered and the listener is subscribed. It reposts itself each
		 * round, so it ends when either flag drops, when a fetch returns null, or when a STOPPED
		 * event removes it.
		 */
		private final Runnable progressReader  = new Runnable() {
			@Override
			public void run() {
				if (isMediaRendered && isSubscribed) {
					Callable<PositionInfo> gettingCallable  = new Callable<PositionInfo>() {
						@Override
						public PositionInfo call() throws Exception {
							return getTVPositionInfo();
						}
					};
					// The position request runs on a fresh thread, but future.get() blocks the
					// handler's thread until it returns. Any failure leaves positionInfo null, and
					// polling then stops.
					ExecutorService exec = Executors.newSingleThreadExecutor();
					Future<PositionInfo> future = exec.submit(gettingCallable);
					exec.shutdown();
					PositionInfo positionInfo = null;
					try {
						positionInfo = future.get();
					} catch (InterruptedException | ExecutionException e) {}
					if (positionInfo != null && isMediaRendered) {
						logger.warning("Media progress: cur=" + positionInfo.getRelTime() + " total=" + positionInfo.getTrackDuration());
						long curPosition = MultiMediaUtil.millisFromDurationString(positionInfo.getRelTime());
						long totalPosition = MultiMediaUtil.millisFromDurationString(positionInfo.getTrackDuration());
						// Equal values still count as in range. A position beyond the duration is
						// taken as the end: polling is cancelled and the TV is told to stop the
						// item.
						if (totalPosition >= curPosition) {
							mediaProgress(positionInfo.getRelTime(), positionInfo.getTrackDuration());
							handler.postDelayed(progressReader, 1000);
						}
						else {
							handler.removeCallbacks(progressReader);
							mmService.stopItem(null);
						}
					}
				}
			}
		};
		
		@Override
		public void proceedTvEvent(String... data) {
			String variableName = data[0];
			String variableValue = data[1];
			// Reset first, so that an event such as AVTransportURI or CurrentMediaDuration leaves
			// getState() reporting unknown.
			eventState = TVRenderState.UNKNOWN_STATE;
			if (variableName.equals("TransportState")) {
				// Cancels a finish that an earlier event posted but that has not run yet. Only a
				// STOPPED event or another-device check below posts it again.
				handler.removeCallbacks(finishListener);
				// Both sides are lower-cased, so the match ignores case. Any other value leaves
				// renderState as it was, yet eventState is still recomputed from it below.
				if (variableValue.toLowerCase().equals("PLAYING".toLowerCase())) {
					// Fetched first because newPlayingEvent needs the URI to tell whether this
					// phone is the source. A failed fetch leaves it null, which counts as another
					// device.
					mediaInfoItem = getTVMediaInfoItem();
					renderState = RenderState.PLAYING;
					newPlayingEvent();
				} else if (variableValue.toLowerCase().equals("STOPPED".toLowerCase())) {
					handler.removeCallbacks(progressReader);
					renderState = RenderState.STOPPED;
					// Clears flags and counters so the next PLAYING counts again as a first
					// render.
					resetCounters();
					newStopEvent();
				} else if (variableValue.toLowerCase().equals("TRANSITIONING".toLowerCase())) {
					renderState = RenderState.TRANSITIONING;
				} else if (variableValue.toLowerCase().equals("PAUSED_PLAYBACK".toLowerCase())) {
					renderState = RenderState.PAUSED;
					newPauseEvent();
				}
				eventState = transportEventState();
			}
		}

		/** The once-only flag queries of the state just entered. */
		private TVRenderState transportEventState() {
			// Released is tested before rendered, so a resume after a pause reports released and
			// isMediaRendered() is not called. When it is called, it may reschedule the progress
			// reader.
			if (renderState == RenderState.PAUSED && isMediaPaused()) {
				return TVRenderState.PAUSED_STATE;
			} else if (renderState == RenderState.PLAYING && isMediaReleased()) {
				return TVRenderState.RELEASED_STATE;
			} else if (renderState == RenderState.PLAYING && isMediaRendered()) {
				return TVRenderState.RENDERED_STATE;
			} else if (renderState == RenderState.STOPPED) {
				return TVRenderState.STOPPED_STATE;
			}
			return TVRenderState.UNKNOWN_STATE;
		}
		
		private void resetCounters() {
			mediaInfoItem = null;
			isMediaRendered = false;
			isMediaPaused = false;
			isMediaReleased = false;
			isMediaRenderedCount = 0;
			isMediaPausedCount = 0;
			isMediaReleasedCount = 0;
		}
		
		/**
		 * Yields null when there is no remote device, no AVTransport service, or the action
		 * throws; the exceptions are swallowed.
		 */
		private MediaInfoItem getTVMediaInfoItem() {
			MediaInfoItem mediaInfoItem = null;
			UPnPDevice tvDevice = ((DLNAService) mmService).getRemoteDevice();
			if (tvDevice != null) {
				AVTransportService transportService = (AVTransportService) tvDevice.getService("urn:upnp-org:serviceId:AVTransport");
				if (transportService != null) {
					try {
						mediaInfoItem = transportService.getMediaInfo(0);
					} catch (ProcessableException | UPnPActionException e) {}
				}				
			}
			return mediaInfoItem;
		}

		private PositionInfo getTVPositionInfo() {
			// Yields null when the service is missing or the action throws, and progressReader
			// then stops polling.
			AVTransportService transportService = (AVTransportService) ((DLNAService) mmService).getRemoteDevice().getService("urn:upnp-org:serviceId:AVTransport");
			PositionInfo  positionInfo = null;
			if (transportService != null) {
				try {
					positionInfo = transportService.getPositionInfo(0);
				} catch (ProcessableException | UPnPActionException e) {}
			}
			return positionInfo;
		}		
		
		private void newPlayingEvent() {
			final String localIp = mmService.getRemoteDevice().getUsedLocalConnection().getHostAddress();
			// Treated as this phone's media only when the TV's current URI contains the local
			// address. Anything else goes to anotherDeviceCheck.
			if (renderState == RenderState.PLAYING && mediaInfoItem != null && mediaInfoItem.getCurrentUri().contains(localIp)) {
				// A PLAYING after a counted pause is a resume. Released gets its first-time count
				// and the pause is cleared. The rendered count is left alone, so no second render
				// is reported.
				if (isMediaPaused) {
					isMediaReleased = true;
					isMediaReleasedCount = 1;
					isMediaPaused = false;
					isMediaPausedCount = 0;
				} else {
					isMediaReleased = false;
					isMediaReleasedCount = 0;
					isMediaRendered = true;
					++isMediaRenderedCount;
				}
			}
			else {
				anotherDeviceCheck();				
			}
		}
		
		private void anotherDeviceCheck() {
			// Takes the local address from the service's local connection and lower-cases the URI
			// before matching. A null media info always counts as another device.
			String localHost = ((DLNAService) mmService).getLocalConnAddress().getHostAddress();
			if (mediaInfoItem == null || !(mediaInfoItem.getCurrentUri().toLowerCase().contains(localHost))) {
				logger.warning("Another device");
				handler.removeCallbacks(finishListener);
				handler.post(finishListener);
			}
		}
		
		private void newStopEvent() {
			handler.removeCallbacks(finishListener);
			// A zero delay still defers mediaFinished to a later turn of the handler rather than
			// running it inline.
			handler.postDelayed(finishListener, 0);
		}
		
		private void newPauseEvent() {
			// A pause counts only after a render from this phone was seen, so pausing another
			// device's media sets nothing.
			if (isMediaRendered) {
				isMediaPaused = true;
				++isMediaPausedCount;
			}
		}
		
		@Override
		public boolean isMediaRendered() {
			// True only when the count is exactly 1. On true, it also restarts the one-second
			// progress reader, but only when the queue's now-playing item is audio or video.
			boolean media = (isMediaRendered && (isMediaRenderedCount == 1));
			if (media) {
				logger.warning("Media rendered");
				handler.removeCallbacks(progressReader);
				QueueItem nowPayingItem = mmService.getQueueManager().getNowPlayingItem();
				if (nowPayingItem != null && (nowPayingItem.getType() == MediaType.AUDIO || nowPayingItem.getType() == MediaType.VIDEO)) {
					handler.postDelayed(progressReader, 1000);
				}
			}
			return media;
		}

		@Override
		public boolean isMediaReleased() {
			boolean media = (isMediaReleased && (isMediaReleasedCount == 1));
			if (media) {
				logger.warning("Media released");
			}
			return media;
		}

		@Override
		public boolean isMediaPaused() {
			boolean media = (isMediaPaused && (isMediaPausedCount == 1));
			if (media) {
				logger.warning("Media paused");
			}
			return media;
		}

		@Override
		public void setState(TVRenderState state) {}

		@Override
		public TVRenderState getState() {
			// Reflects only the most recent event handled by proceedTvEvent.
			return eventState;
		}
	}
}
