/*
 * Reacts to queue events from the multimedia service by updating the queue list adapter and the
 * playback buttons of the queue screen. Most callbacks wrap their work in a Runnable passed to
 * activity.runOnUiThread, so adapter and view changes happen on the Android UI thread whichever
 * thread delivers the event. In startPlayQueue and pauseQueue, the timer is started or stopped on
 * the calling thread before the button update is posted. A reorder rebuilds both the adapter and
 * the service's queue manager lists, so the two end with the same order and add times. Next and
 * previous events are handed to the now-playing controls listener as small-button clicks.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.view.View;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueListener;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaDataUi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Logger;

final class QueueDQServiceListener implements MultiMediaQueueListener {

	private static final String CLASS_NAME = QueueDQServiceListener.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private static final long FRIEND_RETRIEVING_DELAY = 400;

	private final Activity activity;

	private final MultiMediaQueue.QueueItemsContainer itemsContainer;

	private final MultiMediaDataUi ui;

	private final MultiMediaService mmService;

	private final NowPlayingDQStateProvider npStateProvider;

	private final MultiMediaQueueTimer queueTimer;

	private final NowPlayingDQControlsListener npControlsListener;

	QueueDQServiceListener(final Activity activity, final MultiMediaDataUi mmdUi, final MultiMediaService mmService,
			final MultiMediaQueueTimer queueTimer,
			final NowPlayingDQStateProvider npStateProvider,
			final NowPlayingDQControlsListener npControlsListener,
			final MultiMediaQueue.QueueItemsContainer itemsContainer) {
		this.ui = mmdUi;
		this.activity = activity;
		this.queueTimer = queueTimer;
		this.mmService = mmService;
		this.itemsContainer = itemsContainer;
		this.npStateProvider = npStateProvider;
		this.npControlsListener = npControlsListener;
	}

	@Override
	public void newDstImage(final QueueItem item) {
		// Image, audio and video events from a remote source all go through NewDstMediaHandler, so
		// every media type lands in the list the same way.
		activity.runOnUiThread(new NewDstMediaHandler(item));
	}

	@Override
	public void newDstAudio(final QueueItem item) {
		activity.runOnUiThread(new NewDstMediaHandler(item));
	}

	@Override
	public void newDstVideo(final QueueItem item) {
		activity.runOnUiThread(new NewDstMediaHandler(item));
	}

	@Override
	public void deleteDstItems(final String dstUuid) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Matches are collected first and removed in a second pass, because removing while
				// indexing up to getCount would shift positions and skip the item after each
				// removal; e.g. [A(d1), B(d1), C(d2)] with dstUuid d1 collects A and B and leaves
				// [C]. Items with a null dst uuid are never matched.
				Collection<QueueItem> mediaForDeleting = new ArrayList<>();
				for (int i = 0; i < ui.getQueueAdapter().getCount(); i++) {
					final QueueItem queueItem = ui.getQueueAdapter().getItem(i);
					if (queueItem.getMedia().getDstUuid() != null &&
							queueItem.getMedia().getDstUuid().equals(dstUuid)) {
						mediaForDeleting.add(queueItem);
					}
				}
				for (QueueItem media : mediaForDeleting) {
					ui.getQueueAdapter().remove(media);
				}
			}
		});
	}

	@Override
	public void startPlayQueue(final String startTimeInMillis, final String delay) {
		// A delay string that getByValue does not recognise yields null and keeps the timer's
		// current delay; the timer starts either way.
		final MultiMediaQueueTimer.TimerDelay remoteDelay = MultiMediaQueueTimer.TimerDelay.getByValue(delay);
		if (null != remoteDelay) {
			queueTimer.setDelay(remoteDelay);
		}
		queueTimer.start();
		logger.info("queueTimer.start()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The big play and pause buttons are hidden in favour of the central small
				// controls; Previous is always enabled, while Next is enabled only when the
				// adapter holds items.
				ui.getQueueUiHolder().getBigPlayBtn().setVisibility(View.GONE);
				ui.getQueueUiHolder().getBigPauseBtn().setVisibility(View.GONE);

				ui.getQueueUiHolder().getCentralBtnContainer().setVisibility(View.VISIBLE);
				ui.getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
				ui.getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
				ui.getQueueUiHolder().getPrevBtn().setVisibility(View.VISIBLE);
				ui.getQueueUiHolder().getPrevBtn().setEnabled(true);
				ui.getQueueUiHolder().getNextBtn().setVisibility(View.VISIBLE);
				ui.getQueueUiHolder().getNextBtn().setEnabled(!ui.getQueueAdapter().isEmpty());
			}
		});
	}

	@Override
	public void pauseQueue() {
		// The timer is stopped synchronously; only the swap of the play and pause buttons is
		// posted to the UI thread.
		queueTimer.stop();
		logger.info("queueTimer.stop()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ui.getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
				ui.getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void removeItemFromQueue(final String itemId, final String itemAddTime) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Items are identified by media id together with add time, so the adapter's remove
				// needs both values.
				if (!ui.getQueueAdapter().isEmpty()) {
					ui.getQueueAdapter().remove(itemId, itemAddTime);
				}
			}
		});
	}

	@Override
	public void playNextItem(String itemUuid, String itemId, String itemAddTime) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The move is delegated to the now-playing controls listener as if its small Next
				// button were clicked.
				npControlsListener.performSmallNextClick();
			}
		});
	}

	@Override
	public void playPrevItem(String itemUuid, String itemId, String itemAddTime) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				npControlsListener.performSmallPrevClick();
			}
		});
	}

	@Override
	public void changedQueueOrder(
			final String[] orderedIds, final String[] oldOrderedTimes, final String[] newOrderedTimes) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The three arrays are read in parallel: orderedIds[i] and oldOrderedTimes[i]
				// locate an item, and newOrderedTimes[i] becomes its new add time. For example,
				// ids [a,b], old [t1,t2] and new [t5,t6] give [a(t5), b(t6)], while ids that are
				// not found are dropped.
				if (!ui.getQueueAdapter().isEmpty()) {
					Collection<QueueItem> newOrderedList = new LinkedList<>();

					for (int i = 0; i < orderedIds.length; i++) {
						final QueueItem item = ui.getQueueAdapter().findItem(orderedIds[i], oldOrderedTimes[i]);
						if (item != null) {
							ui.getQueueAdapter().remove(item);
							item.setAddDate(newOrderedTimes[i]);
							newOrderedList.add(item);
						}
					}

					// Items not named in orderedIds are still in the adapter at this point, and
					// clearing discards them so only the reordered list remains.
					if (!ui.getQueueAdapter().isEmpty()) {
						ui.getQueueAdapter().clear();
					}

					// The service's lists are emptied and refilled in the same loop as the
					// adapter; an item with no dst URL goes to the local list and any other item
					// goes to the dst list.
					mmService.getQueueManager().clearAllDstItems();
					mmService.getQueueManager().getLocalItems().clear();

					for (QueueItem item : newOrderedList) {
						ui.getQueueAdapter().add(item);
						if (item.getMedia().getDstUrl() == null) {
							mmService.getQueueManager().addLocalItem(item);
						} else {
							mmService.getQueueManager().addDstItem(item);
						}
					}

				}
			}
		});
	}

	@Override
	public void newNowPlayingItem(final QueueItem item) {
		// The image is shown only while the queue manager reports no now-playing item.
		if (mmService.getQueueManager().getNowPlayingItem() == null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					npStateProvider.displayNowPlayingImage(item);
				}
			});

		}
	}

	@Override
	public void retrieveItemsFromFriend(String dstUuid) {
	}

	/**
	 * Appends an item to the end of the adapter and scrolls toward the end so the new entry comes
	 * into view.
	 */
	final class NewDstMediaHandler implements Runnable {
		private final QueueItem item;

		private NewDstMediaHandler(final QueueItem item) {
			this.item = item;
		}

		@Override
		public void run() {
			ui.getQueueAdapter().add(item);
			ui.getQueueListView().smoothScrollToPosition(ui.getQueueAdapter().getCount());
		}
	}
}
