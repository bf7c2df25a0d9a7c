/*
 * Handles the same queue events as the queue-screen listener, but for the now-playing screen.
 * Items live in a NowPlayingItemsContainer whose list is edited directly, and each removal or
 * clear is reported through the container's size listener. New remote items are inserted with
 * addInOrder instead of being appended to an adapter, and buttons are reached through
 * ui.getCurrentUi(). All list and view work is posted with activity.runOnUiThread, while the queue
 * timer is started or stopped on the calling thread.
 */
package com.samsung.smartview.ui.multimedia.controller.queue;

import android.app.Activity;
import android.view.View;

import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueListener;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaNowPlayingUi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Logger;

final class QueueNPServiceListener implements MultiMediaQueueListener {

	private static final String CLASS_NAME = QueueDQServiceListener.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	private static final long FRIEND_RETRIEVING_DELAY = 400;

	private final Activity activity;

	/**
	 * Shared item list for this screen; code that removes items calls getSizeListener().onNewSize
	 * afterwards so observers see the new count.
	 */
	private final NowPlayingItemsContainer itemsContainer;

	private final MultiMediaNowPlayingUi ui;

	private final MultiMediaService mmService;

	private final NowPlayingNPStateProvider npStateProvider;

	private final MultiMediaQueueTimer queueTimer;

	private final NowPlayingNPControlsListener npControlsListener;

	QueueNPServiceListener(final Activity activity, final MultiMediaNowPlayingUi mmnpUi, final MultiMediaService mmService,
			final MultiMediaQueueTimer queueTimer,
			final NowPlayingNPStateProvider npStateProvider,
			final NowPlayingNPControlsListener npControlsListener,
			final NowPlayingItemsContainer itemsContainer) {
		this.ui = mmnpUi;
		this.activity = activity;
		this.queueTimer = queueTimer;
		this.mmService = mmService;
		this.itemsContainer = itemsContainer;
		this.npStateProvider = npStateProvider;
		this.npControlsListener = npControlsListener;
	}

	@Override
	public void newDstImage(final QueueItem item) {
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
				// Matches are collected and then removed, with the size listener called after each
				// removal; e.g. removing two matches from five items reports 4 and then 3.
				Collection<QueueItem> mediaForDelete = new ArrayList<>();
				for (final QueueItem queueItem : itemsContainer.getItems()) {
					if (queueItem.getMedia().getDstUuid() != null &&
							queueItem.getMedia().getDstUuid().equals(dstUuid)) {
						mediaForDelete.add(queueItem);
					}
				}
				for (QueueItem media : mediaForDelete) {
					itemsContainer.getItems().remove(media);
					itemsContainer.getSizeListener().onNewSize(itemsContainer.getItems().size());
				}
			}
		});
	}

	@Override
	public void startPlayQueue(final String startTimeInMillis, String delay) {
		// A delay string that getByValue does not recognise keeps the timer's current delay, and
		// the timer starts regardless.
		final MultiMediaQueueTimer.TimerDelay remoteDelay = MultiMediaQueueTimer.TimerDelay.getByValue(delay);
		if (null != remoteDelay) {
			queueTimer.setDelay(remoteDelay);
		}
		queueTimer.start();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.GONE);
				ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.VISIBLE);
				ui.getCurrentUi().getQueueUiHolder().getPrevBtn().setVisibility(View.VISIBLE);
				ui.getCurrentUi().getQueueUiHolder().getNextBtn().setVisibility(View.VISIBLE);
				// Next is enabled only with at least two items, so a single item leaves it
				// disabled.
				if (itemsContainer.getItems().size() > 1) {
					ui.getCurrentUi().getQueueUiHolder().getNextBtn().setEnabled(true);
				} else {
					ui.getCurrentUi().getQueueUiHolder().getNextBtn().setEnabled(false);
				}
			}
		});
	}

	@Override
	public void pauseQueue() {
		// The timer is stopped on the calling thread, before the button swap runs on the UI
		// thread.
		queueTimer.stop();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ui.getCurrentUi().getQueueUiHolder().getPlayBtn().setVisibility(View.VISIBLE);
				ui.getCurrentUi().getQueueUiHolder().getPauseBtn().setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void removeItemFromQueue(final String itemId, final String itemAddTime) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A linear scan finds the first item whose media id and add date both match, and
				// the break stops there, so only one copy is removed. When nothing matches, the
				// list and the size listener are left untouched.
				if (!itemsContainer.getItems().isEmpty()) {
					QueueItem itemForRemoving = null;
					for (QueueItem item : itemsContainer.getItems()) {
						if (item.getMedia().getId().equals(itemId) && item.getAddDate().equals(itemAddTime)) {
							itemForRemoving = item;
							break;
						}
					}
					if (itemForRemoving != null) {
						itemsContainer.getItems().remove(itemForRemoving);
						itemsContainer.getSizeListener().onNewSize(itemsContainer.getItems().size());
					}
				}
			}
		});
	}

	@Override
	public void playNextItem(String itemUuid, String itemId, String itemAddTime) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The move is delegated to the now-playing controls listener as a click on its
				// small Next button.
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
				if (!itemsContainer.getItems().isEmpty()) {
					Collection<QueueItem> newOrderedList = new LinkedList<>();

					// orderedIds[i] and oldOrderedTimes[i] locate the item through the container,
					// and newOrderedTimes[i] replaces its add date. Ids not found are skipped and
					// drop out of the rebuilt list.
					for (int i = 0; i < orderedIds.length; i++) {
						final QueueItem item = itemsContainer
								.findItem(orderedIds[i], oldOrderedTimes[i]);
						if (item != null) {
							itemsContainer.getItems().remove(item);
							item.setAddDate(newOrderedTimes[i]);
							newOrderedList.add(item);
						}
					}

					// Leftover items not named in the new order are discarded here, and the
					// listener is told the size is now 0.
					if (!itemsContainer.getItems().isEmpty()) {
						itemsContainer.getItems().clear();
						itemsContainer.getSizeListener().onNewSize(itemsContainer.getItems().size());
					}

					// The service's dst and local lists are emptied and then refilled alongside
					// the container, split by whether the item has a dst URL.
					mmService.getQueueManager().clearAllDstItems();
					mmService.getQueueManager().getLocalItems().clear();

					for (QueueItem item : newOrderedList) {
						itemsContainer.addInOrder(item);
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
		// The image is shown only when the queue manager has no now-playing item yet.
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
	 * Inserts a new remote item through addInOrder, which places it within the container's list
	 * rather than appending it, and does not scroll any view.
	 */
	final class NewDstMediaHandler implements Runnable {
		private final QueueItem item;

		private NewDstMediaHandler(final QueueItem item) {
			this.item = item;
		}

		@Override
		public void run() {
			itemsContainer.addInOrder(item);
		}
	}
}
