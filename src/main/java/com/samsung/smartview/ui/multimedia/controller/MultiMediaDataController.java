/*
 * Drives the media-browsing screen: it reads the UI's current media type and sorting option,
 * queries on-device photos, videos or music, builds a grid, list or folder adapter for them,
 * registers the listed media with the drag-and-drop controller and opens the matching detail or
 * player activity when an item is picked. init must run first, because it creates the preferences,
 * async executor, media service, drag-and-drop controller, queue adapter and queue that every
 * later lifecycle callback and loader uses. In party mode the queue is written to shared
 * preferences in onPause and rebuilt from them in onStart. The send-to-TV button state goes
 * through MultiScreenController between onStop and onStart. Coach-mark dialogs are gated by
 * preference flags, and the ones on screen are saved in onSaveInstanceState and shown again from
 * init. A broadcast receiver for disconnect or TV power-off replaces the screen with the discovery
 * activity.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.multimedia.model.Artist;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.ImageUtil;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.multimedia.model.util.VideoUtil;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.partymode.queue.model.ListItem.ListItem;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.service.twonky.TwonkyService;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialog;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialogBuilder;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaMusicPlayerActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaPhotoDetailActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaVideoPlayerActivity;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaFoldersAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaGridAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicAlbumListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicAlbumsListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicArtistListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicArtistsListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicGenresListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaMusicListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaPhotosGridAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaPhotosListAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaVideosGridAdapter;
import com.samsung.smartview.ui.multimedia.async.AsyncActionExecutor;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.QueueListRemoveListener;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaDataQueue;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueue;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;
import com.samsung.smartview.ui.multimedia.sort.MusicSortingOption;
import com.samsung.smartview.ui.multimedia.sort.SortingOption;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaDataUi;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.samsung.smartview.volley.FileLoadingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * Controller for main ListView MultiMedia screen
 */
public class MultiMediaDataController<U extends MultiMediaDataUi> extends AbstractUiController<U> {
	/**
	 * Serves as the logger name and as the page key given to FileLoadingService.stopLoadingAtPage,
	 * which lets each loader and onDestroy stop file loads started for this screen.
	 */
	public static final String CLASS_NAME = MultiMediaDataController.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Bundle keys for coach-mark state. Keys with the PM_ prefix are the party-mode versions.
	 * onSaveInstanceState writes a key only while its dialog is showing, and the do-not-show key
	 * only when the checkbox is ticked, so readers default each missing key to false.
	 */
	private static final String ENTRY_COACH_DO_NOT_SHOW_AGAIN = "ENTRY_COACH_DO_NOT_SHOW_AGAIN";
	private static final String ENTRY_COACH_SHOWN = "ENTRY_COACH_SHOWN";
	private static final String PM_ENTRY_COACH_DO_NOT_SHOW_AGAIN = "PM_ENTRY_COACH_DO_NOT_SHOW_AGAIN";
	private static final String PM_ENTRY_COACH_SHOWN = "PM_ENTRY_COACH_SHOWN";
	public static final String QUEUE_COACH_DO_NOT_SHOW_AGAIN = "QUEUE_COACH_DO_NOT_SHOW_AGAIN";
	public static final String QUEUE_COACH_SHOWN = "QUEUE_COACH_SHOWN";
	public static final String PM_QUEUE_COACH_DO_NOT_SHOW_AGAIN = "PM_QUEUE_COACH_DO_NOT_SHOW_AGAIN";
	public static final String PM_QUEUE_COACH_SHOWN = "PM_QUEUE_COACH_SHOWN";

	/**
	 * The entry coach mark in either mode. It is set by the showIfNeeds methods and dismissed and
	 * nulled in onDestroy.
	 */
	private CoachDialog coachDialog;
	/**
	 * The queue coach mark. Here it is assigned only by the config-change restore paths, and both
	 * onSaveInstanceState and onDestroy check it for null before use.
	 */
	private CoachDialog queueCoachDialog;
	private MultiMediaService mmService;
	/**
	 * Shared by the queue adapter and the queue built in init. All its tasks are terminated in
	 * onDestroy.
	 */
	private AsyncActionExecutor asyncActionExecutor;
	private MultiMediaDNDDataController dragAndDropController;
	private CompanionSharedPreferences sharedPreferences;
	/**
	 * Started in createMMQueue, stopped in onDestroy; in party mode onStop also dismisses its
	 * progress dialog.
	 */
	private MultiMediaQueue mmQueue;
	private MultiMediaQueueAdapter queueAdapter;
	/**
	 * Scroll position and the item at that position, captured in onPause. getFirstVisiblePosition
	 * uses them to scroll back when the same listing is rebuilt.
	 */
	private int firstVisiblePosition;
	private Media firstVisibleItem;

	public MultiMediaDataController(final CompanionActivity activity, final U ui) {
		super(activity, ui);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void init(final Bundle savedInstanceState) {
		logger.config("init");
		// Created first because the coach-mark checks, createMMQueue and the party-queue save and
		// restore all read this field.
		sharedPreferences = new CompanionSharedPreferences(activity);
		asyncActionExecutor = new AsyncActionExecutor(this);
		// onStart finishes the activity when this returns null.
		mmService = ((CompanionApplication) activity.getApplication()).setUpMultiMediaService();
		// Only a TwonkyService backend gets its server started in the background and the queue
		// timer's TV media listener subscribed. The timer is looked up as an application-level
		// system service.
		if (mmService instanceof TwonkyService) {
			startTwonkyIfNeed();
			MultiMediaQueueTimer queueTimer = (MultiMediaQueueTimer) activity.getApplication().getSystemService(
					"com.samsung.companion.MULTI_MEDIA_QUEUE_TIMER");
			queueTimer.getTvMediaListener().subscribe();
		}

		// Must exist before createQueueAdapter, which hands it the queue adapter, and before any
		// loader calls registerMedia on it.
		dragAndDropController = new MultiMediaDNDDataController(activity, ui, mmService);

		// Registered here and unregistered in onDestroy, so disconnect events are handled for the
		// whole life of the controller.
		subscribeAppBroadcasting();

		if (!MultiMediaDataActivity.isPartyMode()) {
			showIfNeedsMMCoach();
		} else {
			showIfNeedsPMCoach();
		}

		// The queue adapter is built before the queue, and both before the party-mode observer
		// registration, so observers and the queue find the adapter already set on the UI.
		createQueueAdapter();
		createMMQueue();
		
		if (MultiMediaDataActivity.isPartyMode()) {
			// The controller subscribes to status and item-reorder events from the
			// MultiScreenController singleton.
			MultiScreenController.getInstance().registerStatusObserver(this);
			MultiScreenController.getInstance().registerReorderOfItemsObserver(this);
			// After a back press from party mode, the send-to-TV clicked flag and the back-press
			// flag are cleared. restoreSendToTVState in onStart then enables the button unless the
			// queue changed in the background.
			if (MultiScreenController.getInstance().isBackPressActionPerformed()) {
				MultiScreenController.getInstance().setSendToTvClicked(false);
				MultiScreenController.getInstance().setPartyModeBackPress(false);
			}
		}

		// Re-shows the coach marks that were on screen when the state was saved, and restores the
		// checkbox value each one had.
		if (savedInstanceState != null) {

			if (!MultiMediaDataActivity.isPartyMode()) {
				showMMCoachIfNeededOnConfigChange(savedInstanceState);
			} else { // handle partyMode
				// In party mode both the queue and the entry coach marks can be restored together,
				// the queue one first, so the entry dialog is shown after it.
				if (savedInstanceState.containsKey(PM_QUEUE_COACH_SHOWN)
						&& savedInstanceState.getBoolean(PM_QUEUE_COACH_SHOWN)) {
					boolean dnsChecked = savedInstanceState.getBoolean(PM_QUEUE_COACH_DO_NOT_SHOW_AGAIN, false);
					showIfNeededPMQueueCoachOnConfigChange(dnsChecked);
				}

				if (savedInstanceState.containsKey(PM_ENTRY_COACH_SHOWN)
						&& savedInstanceState.getBoolean(PM_ENTRY_COACH_SHOWN)) {
					boolean dnsChecked = savedInstanceState.getBoolean(PM_ENTRY_COACH_DO_NOT_SHOW_AGAIN, false);
					showIfNeedsPMCoachOnConfigChange(dnsChecked);
				}
			}
		}
	}

	/**
	 * Normal mode restores at most one dialog. When both flags were saved, the queue coach mark
	 * wins and the entry one is not shown.
	 */
	private void showMMCoachIfNeededOnConfigChange(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey(QUEUE_COACH_SHOWN)
				&& savedInstanceState.getBoolean(QUEUE_COACH_SHOWN)) {
			boolean dnsChecked = savedInstanceState.getBoolean(QUEUE_COACH_DO_NOT_SHOW_AGAIN, false);
			showIfNeededMMQueueCoachOnConfigChange(dnsChecked);
		} else if (savedInstanceState.containsKey(ENTRY_COACH_SHOWN)
				&& savedInstanceState.getBoolean(ENTRY_COACH_SHOWN)) {
			boolean dnsChecked = savedInstanceState.getBoolean(ENTRY_COACH_DO_NOT_SHOW_AGAIN, false);
			showIfNeedsMMCoachOnConfigChange(dnsChecked);
		}
	}

	/**
	 * Empties the party-mode local list, then refills it and the queue adapter from the saved
	 * preference set.
	 */
	private void showSavedQueueItems() {
		MultiScreenController.getInstance().getPartyModeListManager().deleteAllItemsFromLocalList();
		Set<String> setOfQueueItemPath = sharedPreferences.getPartyQueueSet();
		// For a null or empty saved set the party list stays empty, but the queue adapter keeps
		// whatever createQueueAdapter put in it, because only addToQueueIfNotRemovedOrRenamed
		// clears it.
		if (setOfQueueItemPath != null && setOfQueueItemPath.size() > 0) {
			String[] pathsWithOrderOfQueueItemsOnSystem = getSortedArrayOfPaths(setOfQueueItemPath);
			addToQueueIfNotRemovedOrRenamed(pathsWithOrderOfQueueItemsOnSystem);
		}
	}

	/**
	 * Rebuilds queue order from entries of the form "index$*?path" written by saveQueueItems.
	 * Order comes from the index prefix, not from the set's iteration order. The regex escapes $,
	 * * and ?, which are special characters. Example: {"1$*?/m/b.mp3", "0$*?/m/a.mp3"} gives
	 * ["/m/a.mp3", "/m/b.mp3"]. The array is sized to the set, so the saved indices must run
	 * 0..n-1.
	 */
	private String[] getSortedArrayOfPaths(Set<String> setOfQueueItemPath) {
		String[] pathsWithOrderOfQueueItemsOnSystem = new String[setOfQueueItemPath.size()];
		for (String s : setOfQueueItemPath) {
			String[] orderAndPath = s.split("\\$\\*\\?");
			pathsWithOrderOfQueueItemsOnSystem[Integer.parseInt(orderAndPath[0])] = orderAndPath[1];
		}
		return pathsWithOrderOfQueueItemsOnSystem;
	}

	/**
	 * Clears the UI's queue adapter and re-adds each saved path, in order, whose file still exists
	 * and which MusicUtil resolves to a media entry. Each added item is mirrored into the
	 * party-mode list.
	 */
	private void addToQueueIfNotRemovedOrRenamed(String[] pathsWithOrderOfQueueItemsOnSystem) {
		MultiMediaQueueAdapter queueAdapter = ui.getQueueAdapter();
		queueAdapter.clear();
		int sizeOfSavedItems = pathsWithOrderOfQueueItemsOnSystem.length;
		// Counts paths whose file exists, not items actually added. Example: 5 saved paths with
		// one file deleted give 4, which differs from 5, so the background-change status is set to
		// true. restoreSendToTVState then re-enables the send button.
		int actualListSize = 0;
		for (String path : pathsWithOrderOfQueueItemsOnSystem) {
			if (isQueueItemRenamedOrRemoved(path)) {
				++actualListSize;
				Media media = MusicUtil.getMusicByPath(activity.getContentResolver(), path);
				if (media != null) {
					// Each restored item gets the current time in milliseconds as its id and is
					// put in QUEUE_MODE.
					QueueItem item = new QueueItem(media, Long.toString(Calendar.getInstance().getTimeInMillis()),
							QueueItem.PlayMode.QUEUE_MODE);
					queueAdapter.add(item);
					MultiScreenController.getInstance().getPartyModeListManager()
							.addLocalItem(new ListItem(item));
				}
			}
		}
		if (sizeOfSavedItems != actualListSize) {
			MultiScreenController.getInstance().getPartyModeListManager().setQueueItemStatusFromBackground(true);
		} else {
			MultiScreenController.getInstance().getPartyModeListManager().setQueueItemStatusFromBackground(false);
		}
	}

	/**
	 * Returns true when a file exists at the path. The caller keeps only such paths.
	 */
	private boolean isQueueItemRenamedOrRemoved(String pathOfItem) {
		boolean result = false;
		File renamedOrRemovedFile = new File(pathOfItem);
		result = renamedOrRemovedFile.exists();
		return result;
	}

	/**
	 * Saves the queue as a set of "position$*?path" strings. Example: a queue [a.mp3, b.mp3]
	 * becomes {"0$*?…/a.mp3", "1$*?…/b.mp3"}. The position prefix keeps entries distinct when the
	 * same path is queued twice, and it lets getSortedArrayOfPaths restore the order.
	 */
	private void saveQueueItems() {
		MultiMediaQueueAdapter queueAdapter = ui.getQueueAdapter();
		int numberOfQueueItems = queueAdapter.getCount();
		QueueItem item;
		Set<String> setOfQueueItems = new LinkedHashSet<String>();
		for (int positionInQueue = 0; positionInQueue < numberOfQueueItems; ++positionInQueue) {
			item = queueAdapter.getItem(positionInQueue);
			setOfQueueItems.add(new StringBuilder(Integer.toString(positionInQueue)).append("$*?").
					append(item.getMedia().getPath()).toString());
		}
		sharedPreferences.putPartyQueueSet(CompanionSharedPreferences.PARTY_MODE_QUEUE_ITEMS, setOfQueueItems);
	}

	/**
	 * Enables the big play button at full opacity, 255 being the Drawable alpha maximum. mutate()
	 * gives this drawable its own state, so the alpha change does not spread to other views that
	 * share it.
	 */
	public void setSendToTVButtonEnabled() {
		ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
		ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {

		// The mode decides which key family is written, so init reads back the same family for the
		// mode it restarts in.
		if (!MultiMediaDataActivity.isPartyMode()) {
			if (queueCoachDialog != null && queueCoachDialog.isShowing()) {
				outState.putBoolean(QUEUE_COACH_SHOWN, true);
				if (queueCoachDialog.isDoNotShowAgainChecked()) {
					outState.putBoolean(QUEUE_COACH_DO_NOT_SHOW_AGAIN, true);
				}
			}
			if (coachDialog != null && coachDialog.isShowing()) {
				outState.putBoolean(ENTRY_COACH_SHOWN, true);
				if (coachDialog.isDoNotShowAgainChecked()) {
					outState.putBoolean(ENTRY_COACH_DO_NOT_SHOW_AGAIN, true);
				}
			}
		} else { // for partyMode
			if (queueCoachDialog != null && queueCoachDialog.isShowing()) {
				outState.putBoolean(PM_QUEUE_COACH_SHOWN, true);
				if (queueCoachDialog.isDoNotShowAgainChecked()) {
					outState.putBoolean(PM_QUEUE_COACH_DO_NOT_SHOW_AGAIN, true);
				}
			}
			if (coachDialog != null && coachDialog.isShowing()) {
				outState.putBoolean(PM_ENTRY_COACH_SHOWN, true);
				if (coachDialog.isDoNotShowAgainChecked()) {
					outState.putBoolean(PM_ENTRY_COACH_DO_NOT_SHOW_AGAIN, true);
				}
			}
		}
		// The superclass saves its state after the coach-mark flags are added.
		super.onSaveInstanceState(outState);
	}

	/**
	 * When the "SHOW_PARTYMODE_QUEUE_COACH" preference is true the dialog is skipped, so that key
	 * works as the do-not-show flag. Otherwise the dialog is shown and its checkbox set to the
	 * saved value after show(). The per-session flag is then set.
	 */
	private void showIfNeededPMQueueCoachOnConfigChange(boolean dnsChecked) {
		logger.info("showIfNeededPMQueueCoachOnConfigChange");
		CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
		boolean isDoNotShowChecked = sharedPreferences
				.getBoolean("SHOW_PARTYMODE_QUEUE_COACH", false);

		if (!isDoNotShowChecked) {
			queueCoachDialog = CoachDialogBuilder.buildPartyModeQueueCoachDialog(activity);
			queueCoachDialog.show();
			queueCoachDialog.setDoNotShowAgainChecked(dnsChecked);

			sharedPreferences.putBoolean(
					"SHOW_PARTYMODE_QUEUE_COACH_PER_APP_SESSION", true);
		}
	}

	/**
	 * @brief shows coach mark for Queue
	 * @param dnsChecked
	 *            current state of 'don't show again' checkbox
	 */
	private void showIfNeededMMQueueCoachOnConfigChange(boolean dnsChecked) {
		// The same restore flow as the party-mode version, using the multimedia queue coach dialog
		// and its "SHOW_MULTIMEDIA_QUEUE_COACH" preference keys.
		logger.info("showIfNeededMMQueueCoachOnConfigChange");
		CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(activity);
		boolean isDoNotShowChecked = sharedPreferences
				.getBoolean("SHOW_MULTIMEDIA_QUEUE_COACH", false);

		if (!isDoNotShowChecked) {
			queueCoachDialog = CoachDialogBuilder.buildMultimediaQueueCoachDialog(activity);
			queueCoachDialog.show();
			queueCoachDialog.setDoNotShowAgainChecked(dnsChecked);

			sharedPreferences.putBoolean(
					"SHOW_MULTIMEDIA_QUEUE_COACH_PER_APP_SESSION", true);
		}
	}

	@Override
	public void onStart() {
		logger.info("onStart");
		super.onStart();
		// A null service means init could not set one up, so the screen closes instead of loading.
		if (mmService == null) {
			activity.finish();
		} else {
			if (!MultiMediaDataActivity.isPartyMode()) {
				loadMedia();
			} else {
				// Party mode always shows music, whatever media type the UI holds.
				loadMusic(ui.getCurMusicSortOpt());
				// Must run before restoreSendToTVState, because it sets the background-change
				// status that method reads.
				showSavedQueueItems();
				restoreSendToTVState();
			}
		}
	}

	/**
	 * @brief loads media according to the current selection(photo, video,
	 *        music)
	 */
	private void loadMedia() {
		// Compares the UI's media-type id with each MediaType id. An id matching none of IMAGE,
		// VIDEO or AUDIO loads nothing.
		if (ui.getCurMediaType() == MediaType.IMAGE.getId()) {
			loadPhotos(ui.getCurPhotosSortOpt());
		} else if (ui.getCurMediaType() == MediaType.VIDEO.getId()) {
			loadVideos(ui.getCurVideosSortOpt());
		} else if (ui.getCurMediaType() == MediaType.AUDIO.getId()) {
			loadMusic(ui.getCurMusicSortOpt());
		}
	}

	private void restoreSendToTVState() {
		// When saved queue files disappeared, the button is forced on so the changed queue can be
		// sent again. Otherwise it is enabled only when send was not already clicked, and it is
		// drawn dimmed at alpha 150 when disabled.
		if (MultiScreenController.getInstance().getPartyModeListManager().isQueueItemsChangedFromBackground()) {
			ui.getQueueUiHolder().getBigPlayBtn().setEnabled(true);
			ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);
		} else {
			boolean isSendToTvClicked = MultiScreenController.getInstance().isSendToTvClicked();
			ui.getQueueUiHolder().getBigPlayBtn().setEnabled(!isSendToTvClicked);
			if (!isSendToTvClicked) {
				ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate().setAlpha(255);
			} else {
				ui.getQueueUiHolder().getBigPlayBtn().getBackground().mutate()
						.setAlpha(150);
			}
		}
	}

	@Override
	public void onResume() {
		logger.info("onResume");
		super.onResume();
		// An empty party queue has nothing to delete, so the delete button is hidden. queueAdapter
		// here is the field set in init.
		if (MultiMediaDataActivity.isPartyMode() && queueAdapter.getCount() == 0) {
			ui.getQueueUiHolder().getqueueDeleteBtn().setVisibility(View.GONE);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Only in normal mode, the queue is rebuilt from the queue manager's local items. Items
		// whose media file is gone are dropped from the adapter and deleted from the manager's
		// local list.
		if (queueAdapter != null && !MultiMediaDataActivity.isPartyMode()) {
			queueAdapter.clear();
			for (QueueItem item : mmService.getQueueManager().getLocalItems()) {
				if (isItemExisting(item)) { // check item exist or not
											// if exit add to queue otherwise
											// delete from queue
					queueAdapter.add(item);
				} else {
					mmService.getQueueManager().deleteItemFromLocalList(item.getMedia());
				}
			}
			// A single notification after the loop refreshes the queue view once for the whole
			// rebuild.
			queueAdapter.notifyDataSetChanged();
		}
	}

	private boolean isItemExisting(QueueItem item) {
		// A media item with a null path counts as missing, so onRestart removes it.
		boolean exists = false;
		String mediaPath = item.getMedia().getPath();
		if (mediaPath != null) {
			File mediaFile = new File(mediaPath);
			exists = mediaFile.exists();
		}
		return exists;
	}

	/**
	 * @brief Starts the Twonky server if it is neither ready nor starting.
	 * 
	 */
	private void startTwonkyIfNeed() {
		// A one-thread executor runs the server check and start off the calling thread. shutdown()
		// right after submit lets the queued task finish and then ends the thread.
		final ExecutorService exec = Executors.newFixedThreadPool(1);

		exec.submit(new Runnable() {

			@Override
			public void run() {
				final TwonkyService twonkyService = (TwonkyService) activity.getApplication().getSystemService(
						"com.samsung.companion.TWONKY_CONTROLLER");

				// Starts the server only when it is neither ready nor already starting, so
				// repeated entries to the screen do not start it twice.
				if (!twonkyService.isReady() && !twonkyService.isServerStarting()) {
					twonkyService.startServer();
					logger.info("Twonky started");
				}
			}
		});
		exec.shutdown();
	}

	/**
	 * @brief shows multimedia entry coach mark
	 * @param dnsChecked
	 *            current state of 'don't show again' checkbox
	 */
	private void showIfNeedsMMCoachOnConfigChange(boolean dnsChecked) {
		// Unlike showIfNeedsMMCoach, this restore path ignores the per-session flag and checks
		// only the do-not-show preference, so a dialog visible before rotation reappears.
		boolean isDoNotShowChecked = sharedPreferences
				.getBoolean("SHOW_MULTIMEDIA_ENTRY_COACH", false);

		if (!isDoNotShowChecked) {

			coachDialog = CoachDialogBuilder.buildMultimediaEntryCoachDialog(activity);
			coachDialog.show();
			coachDialog.setDoNotShowAgainChecked(dnsChecked);

			sharedPreferences.putBoolean(
					"SHOW_MULTIMEDIA_ENTRY_COACH_PER_APP_SESSION", true);
		}
	}

	/**
	 * @brief shows Party Mode entry coach mark
	 * @param dnsChecked
	 *            current state of 'don't show again' checkbox
	 */
	private void showIfNeedsPMCoachOnConfigChange(boolean dnsChecked) {
		// The party-mode counterpart of the entry restore: only the do-not-show preference is
		// checked, and the checkbox is restored after show().
		boolean isDoNotShowChecked = sharedPreferences.getBoolean(
				"SHOW_PARTYMODE_ENTRY_COACH", false);

		if (!isDoNotShowChecked) {

			coachDialog = CoachDialogBuilder.buildPartyModeEntryCoachDialog(activity);
			coachDialog.show();
			coachDialog.setDoNotShowAgainChecked(dnsChecked);

			sharedPreferences.putBoolean(
					"SHOW_PARTYMODE_ENTRY_COACH_PER_APP_SESSION", true);
		}
	}

	/**
	 * @brief shows Partymode entry coach mark
	 */
	private void showIfNeedsPMCoach() {
		// Shows the party-mode entry coach mark only when neither the do-not-show preference nor
		// the per-session flag is set. It then sets the per-session flag so later entries skip it.
		boolean isDoNotShowChecked = sharedPreferences.getBoolean(
				"SHOW_PARTYMODE_ENTRY_COACH", false);
		boolean isPerSessionShow = sharedPreferences.getBoolean(
				"SHOW_PARTYMODE_ENTRY_COACH_PER_APP_SESSION", false);
		if (!isDoNotShowChecked && !isPerSessionShow) {
			coachDialog = CoachDialogBuilder.buildPartyModeEntryCoachDialog(activity);
			coachDialog.show();
			sharedPreferences.putBoolean(
					"SHOW_PARTYMODE_ENTRY_COACH_PER_APP_SESSION", true);
		}
	}

	/**
	 * @brief shows Multimedia entry coach mark
	 */
	private void showIfNeedsMMCoach() {
		// The multimedia counterpart: shown only if both the do-not-show and per-session flags are
		// false, and the per-session flag is set after showing.
		boolean isDoNotShowChecked = sharedPreferences.getBoolean(
				"SHOW_MULTIMEDIA_ENTRY_COACH", false);
		boolean isPerSessionShow = sharedPreferences.getBoolean(
				"SHOW_MULTIMEDIA_ENTRY_COACH_PER_APP_SESSION", false);
		if (!isDoNotShowChecked && !isPerSessionShow) {
			coachDialog = CoachDialogBuilder.buildMultimediaEntryCoachDialog(activity);
			coachDialog.show();
			sharedPreferences.putBoolean(
					"SHOW_MULTIMEDIA_ENTRY_COACH_PER_APP_SESSION", true);
		}
	}

	/**
	 * Init Queue adapter and set it into UI holder
	 */
	private void createQueueAdapter() {
		// The adapter starts empty. The same instance goes to the UI, together with
		// queueListRemoveListener, and to the drag-and-drop controller, so drops and removals all
		// work on one list.
		queueAdapter = new MultiMediaQueueAdapter(activity, R.layout.multimedia_photo_gallery_preview_item,
				new ArrayList<QueueItem>(), asyncActionExecutor);
		ui.setQueueAdapter(queueAdapter, queueListRemoveListener);

		dragAndDropController.setQueueAdapter(queueAdapter);

		// Local items are added before destination items, so local entries come first in the
		// queue.
		for (QueueItem item : mmService.getQueueManager().getLocalItems()) {
			queueAdapter.add(item);
		}

		for (QueueItem item : mmService.getQueueManager().getDstItems()) {
			queueAdapter.add(item);
		}
	}

	private void createMMQueue() {
		// The queue receives the same preferences and executor as this controller. It runs until
		// onDestroy stops it.
		mmQueue = new MultiMediaDataQueue(activity, ui, sharedPreferences, asyncActionExecutor);
		mmQueue.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The party queue is saved on every pause so onStart can rebuild it after the activity
		// comes back.
		if (MultiMediaDataActivity.isPartyMode()) {
			saveQueueItems();
		}
		// Saves the scroll position and its item for getFirstVisiblePosition on the next load.
		firstVisiblePosition = ui.getFirstVisiblePosition();
		firstVisibleItem = ui.getFirstVisibleItem();
	}

	@Override
	public void onStop() {
		logger.info("onStop");
		if (MultiMediaDataActivity.isPartyMode()) {
			// Keeps the button state in the MultiScreenController singleton, which outlives this
			// activity.
			saveSendToTvButtonState();
			mmQueue.dismissProgressDialog();
		}
		super.onStop();
	}

	private void saveSendToTvButtonState() {
		// A disabled button is stored as "send clicked". restoreSendToTVState turns it back into a
		// disabled button at alpha 150.
		MultiScreenController.getInstance().setSendToTvClicked(!ui.getQueueUiHolder().getBigPlayBtn().isEnabled());
	}

	@Override
	public void onDestroy() {
		logger.info("onDestroy");
		// Open dialogs are dismissed so none outlives the activity's window.
		if (coachDialog != null && coachDialog.isShowing()) {
			coachDialog.dismiss();
			coachDialog = null;
		}
		if (queueCoachDialog != null && queueCoachDialog.isShowing()) {
			queueCoachDialog.dismiss();
			queueCoachDialog = null;
		}
		if (mmQueue != null) {
			mmQueue.stop();
		}
		// Stops pending file loads for this page, ends async tasks and service controls, then
		// unregisters the broadcast receiver before the superclass is torn down.
		final FileLoadingService fileLoadingService = (FileLoadingService) activity.getApplication()
				.getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
		fileLoadingService.stopLoadingAtPage(CLASS_NAME);

		asyncActionExecutor.terminateAllTask();
		mmService.getControlExecutor().terminateAllControls();
		unSubscribeAppBroadcasting();

		super.onDestroy();
	}

	private final BroadcastReceiver mmDataBroadcastListener = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			logger.entering(CLASS_NAME, "onReceive", action);
			// Only DISCONNECT and TV_POWER_OFF are acted on. Navigation is posted to a Handler so
			// it runs after onReceive returns, on the thread whose looper created the Handler.
			if (AppEvent.DISCONNECT.getFullName().equals(action)
					|| AppEvent.TV_POWER_OFF.getFullName().equals(action)) {
				new Handler().post(runnable);
			}
		}
	};

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Leaves for the discovery screen with the DISCONNECT_DEVICE action.
			launchDiscoveryActivity(ActivityIntentAction.DISCONNECT_DEVICE);
		}
	};

	private void subscribeAppBroadcasting() {
		logger.info("subscribeAppBroadcasting");
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppEvent.DISCONNECT.getFullName());
		intentFilter.addAction(AppEvent.TV_POWER_OFF.getFullName());

		activity.registerReceiver(mmDataBroadcastListener, intentFilter);
	}

	private void unSubscribeAppBroadcasting() {
		logger.info("unSubscribeAppBroadcasting");
		// unregisterReceiver throws if the receiver is not registered. That exception is logged
		// and ignored so onDestroy continues.
		try {
			activity.unregisterReceiver(mmDataBroadcastListener);
		} catch (Exception e) {
			logger.throwing(CLASS_NAME, "unSubscribeAppBroadcasting", e);
		}
	}

	private final QueueListRemoveListener queueListRemoveListener = new QueueListRemoveListener() {

		@Override
		public void onRemove(int position) {
			// A null item at the position means nothing is removed.
			QueueItem removedItem = queueAdapter.getItem(position);
			if (removedItem != null) {
				queueAdapter.onRemove(position);
				// A null destination URL marks a local queue item. It is deleted from the queue
				// manager's local list and, in party mode, from the party list, and the delete
				// button is hidden once the queue is empty. Any other item is deleted from the
				// destination list.
				if (removedItem.getMedia().getDstUrl() == null) {
					mmService.getQueueManager().deleteItemFromLocalList(removedItem.getMedia());
					if (MultiMediaDataActivity.isPartyMode()) {// for party mode
						MultiScreenController.getInstance().getPartyModeListManager()
								.deleteItemFromLocalList(removedItem.getMedia());
						if (queueAdapter.getCount() == 0) {
							ui.getQueueUiHolder().getqueueDeleteBtn().setVisibility(View.GONE);
						}
					}
				} else {
					mmService.getQueueManager().deleteItemFromDstList(removedItem.getMedia());
				}
			}
		}
	};

	/**
	 * @brief load photos
	 * @param sorting
	 *            option: date/title/folder/folder path
	 */
	public void loadPhotos(final SortingOption sorting) {

		final FileLoadingService fileLoadingService = (FileLoadingService) activity.getApplication()
				.getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
		// Stops file loads started by the previous listing before the new one is built.
		fileLoadingService.stopLoadingAtPage(CLASS_NAME);

		ListAdapter adapter = null;

		// DATE_OPT gives a photo grid, TITLE_OPT a list with headers, FOLDER_OPT a folder grid,
		// and IN_FOLDER_OPT the contents of the folder saved in the UI's sort data. Only the first
		// three leave an adapter for the common display step below.
		switch (sorting) {
		case DATE_OPT:
			final List<Image> photos = ImageUtil.getPhotosOrderByDate(activity.getContentResolver());
			dragAndDropController.registerMedia(photos);
			adapter = new MultiMediaPhotosGridAdapter(activity, R.layout.multimedia_data_media_grid_item, photos,
					new MultiMediaGridAdapter.GridSelectionListener() {

						@Override
						public void onSelected(final Image item) {
							// -1 stands for "no folder", so showPhoto omits the folder extra.
							showPhoto(sorting.getId(), Integer.parseInt(item.getId()), -1);
						}
					});
			break;
		case TITLE_OPT:
			final List<Image> photos2 = ImageUtil.getPhotosOrderByName(activity.getContentResolver());
			dragAndDropController.registerMedia(photos2);
			adapter = new MultiMediaPhotosListAdapter(activity, new MultiMediaListAdapter.ListSelectionListener<Image>() {

				@Override
				public void onSelected(final Image item) {
					showPhoto(sorting.getId(), Integer.parseInt(item.getId()), -1);
				}
			});

			// The list adapter is built without data; photos2 reaches it only through
			// parseImagesHeaders, which is skipped for an empty list.
			if (!photos2.isEmpty()) {
				MultiMediaUtil.parseImagesHeaders(photos2, (MultiMediaListAdapter) adapter);
			}
			break;
		case FOLDER_OPT:
			final List<Media> folders = ImageUtil.getPhotosBucketsOrderedByDate(activity.getContentResolver());
			adapter = new MultiMediaFoldersAdapter<Media>(activity, R.layout.multimedia_data_media_grid_item, folders,
					new MultiMediaFoldersAdapter.FolderSelectionListener<Media>() {
						@Override
						public void onSelected(final Media folder) {
							// Opening a folder installs a back handler that reloads the folder
							// grid. IN_FOLDER_OPT is recorded with the folder id so a later reload
							// reopens this folder through the IN_FOLDER_OPT case.
							ui.setupBackHandler("< " + folder.getName(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadPhotos(SortingOption.FOLDER_OPT);
								}
							});
							ui.setPhotosSortOpt(SortingOption.IN_FOLDER_OPT.getId(), folder.getId());
							List<Image> photosInFolder = ImageUtil.getPhotosInBucket(
									activity.getContentResolver(), folder.getId());
							dragAndDropController.registerMedia(photosInFolder);
							ListAdapter photosInFolderAdapter = new MultiMediaPhotosGridAdapter(
									activity, R.layout.multimedia_data_media_grid_item, photosInFolder,
									new MultiMediaGridAdapter.GridSelectionListener() {

										@Override
										public void onSelected(final Image item) {
											showPhoto(sorting.getId(), Integer.parseInt(item.getId()),
													Integer.parseInt(folder.getId()));
										}
									});
							// Displayed here with the back handler shown, and not through the
							// scroll-restoring step at the end.
							ui.displayPhotosContent(photosInFolderAdapter, true);
						}
					});
			break;
		case IN_FOLDER_OPT:
			final List<Media> folders2 = ImageUtil.getPhotosBucketsOrderedByDate(activity.getContentResolver());
			for (final Media folder : folders2) {
				// Finds the folder whose id matches the saved sort data. If none matches, nothing
				// is displayed and adapter stays null.
				if (folder.getId().equals(ui.getCurPhotosSortOptData())) {
					ui.setupBackHandler("< " + folder.getName(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((MultiMediaDataUi) ui).getPhotosSortingAdapter().setSelectedItem(
									SortingOption.FOLDER_OPT.getId());
							((MultiMediaDataUi) ui).setPhotosSortOpt(SortingOption.FOLDER_OPT.getId(), null);
							loadPhotos(SortingOption.FOLDER_OPT);
						}
					});

					List<Image> photosInFolder = ImageUtil.getPhotosInBucket(activity.getContentResolver(),
							folder.getId());
					dragAndDropController.registerMedia(photosInFolder);
					ListAdapter photosInFolderAdapter = new MultiMediaPhotosGridAdapter(activity,
							R.layout.multimedia_data_media_grid_item, photosInFolder,
							new MultiMediaGridAdapter.GridSelectionListener() {

								@Override
								public void onSelected(final Image item) {
									// FOLDER_OPT is passed, not the current IN_FOLDER_OPT,
									// together with the folder id parsed as an int.
									showPhoto(SortingOption.FOLDER_OPT.getId(), Integer.parseInt(item.getId()),
											Integer.parseInt(folder.getId()));
								}
							});
					ui.displayPhotosContent(photosInFolderAdapter, true);
					// This break leaves only the for loop; the break after the loop ends the case.
					break;
				}
			}
			break;
		}

		if (adapter != null) {
            // The restore position is computed from the new adapter before it is displayed, and
            // scrolling happens only when it is not 0.
            int position = getFirstVisiblePosition(adapter, MediaType.IMAGE);
			ui.displayPhotosContent(adapter, false);
            if (position != 0) {
                ui.scrollToPosition(position);
            }
		}
	}

    /**
     * Returns the saved position only when the saved item has the given type, the adapter has more
     * items than that position and the item there equals the saved one; otherwise it returns 0.
     * Example: position 12 saved with photo X and a 30-item grid whose item 12 is X give 12. If a
     * photo before it was deleted, item 12 differs and the result is 0.
     */
    private int getFirstVisiblePosition(Adapter adapter, MediaType type) {
        int position = 0;
        if (firstVisibleItem != null && firstVisibleItem.getType() == type
                && !adapter.isEmpty() && adapter.getCount() > firstVisiblePosition
                && firstVisibleItem.equals(adapter.getItem(firstVisiblePosition))) {
            position = firstVisiblePosition;
        }
        return position;
    }

	/**
	 * @brief opens photo
	 * @param sortingOption
	 *            sortingOption
	 * @param photoId
	 *            photoId
	 * @param folderId
	 *            folderId
	 */
	private void showPhoto(final int sortingOption, final int photoId, final int folderId) {
		// Passes the sorting option, photo id and, when it is not -1, folder id as extras.
		// overridePendingTransition(0, 0) turns off the switch animation.
		final Intent startIntent = new Intent(activity, MultiMediaPhotoDetailActivity.class);
		final Bundle extras = new Bundle();
		extras.putInt(MultiMediaPhotoDetailController.SORTING_OPT_EXTRA_KEY, sortingOption);
		extras.putInt(MultiMediaPhotoDetailController.PHOTO_ID_EXTRA_KEY, photoId);
		if (folderId != -1) {
			extras.putInt(MultiMediaPhotoDetailController.FOLDER_ID_EXTRA_KEY, folderId);
		}
		startIntent.putExtras(extras);

		activity.startActivity(startIntent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * @brief load videos
	 * @param sorting
	 *            option: date/title/folder
	 */
	public void loadVideos(final SortingOption sorting) {
		final FileLoadingService fileLoadingService = (FileLoadingService) activity.getApplication()
				.getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
		// Stops file loads from the previous listing, as loadPhotos does. Both DATE_OPT and
		// TITLE_OPT use the video grid; only the query order differs.
		fileLoadingService.stopLoadingAtPage(CLASS_NAME);
		ListAdapter adapter = null;
		switch (sorting) {
		case DATE_OPT:
			final List<Image> videos = VideoUtil.getVideosOrderByDate(activity.getContentResolver());
			dragAndDropController.registerMedia(videos);
			adapter = new MultiMediaVideosGridAdapter(activity, R.layout.multimedia_data_media_grid_item, videos,
					new MultiMediaGridAdapter.GridSelectionListener() {

						@Override
						public void onSelected(final Image item) {
							playVideo(sorting.getId(), Integer.parseInt(item.getId()), -1);
						}
					});
			break;
		case TITLE_OPT:
			final List<Image> videos2 = VideoUtil.getVideosOrderByName(activity.getContentResolver());
			dragAndDropController.registerMedia(videos2);
			adapter = new MultiMediaVideosGridAdapter(activity, R.layout.multimedia_data_media_grid_item, videos2,
					new MultiMediaGridAdapter.GridSelectionListener() {

						@Override
						public void onSelected(final Image item) {
							playVideo(sorting.getId(), Integer.parseInt(item.getId()), -1);
						}
					});
			break;
		case FOLDER_OPT:
			final List<Media> folders = VideoUtil.getVideosBucketsOrderByDate(activity.getContentResolver());
			adapter = new MultiMediaFoldersAdapter<Media>(activity, R.layout.multimedia_data_media_grid_item, folders,
					new MultiMediaFoldersAdapter.FolderSelectionListener<Media>() {
						@Override
						public void onSelected(final Media folder) {
							ui.setupBackHandler("< " + folder.getName(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadVideos(SortingOption.FOLDER_OPT);
								}
							});
							// Records IN_FOLDER_OPT with the folder id, so a later loadVideos call
							// reopens this folder.
							ui.setVideosSortOpt(SortingOption.IN_FOLDER_OPT.getId(), folder.getId());
							List<Image> videosInFolder = VideoUtil.getVideosInBucketOrderByDate(
									activity.getContentResolver(), folder.getId());
							dragAndDropController.registerMedia(videosInFolder);
							ListAdapter videosInFolderAdapter = new MultiMediaVideosGridAdapter(
									activity, R.layout.multimedia_data_media_grid_item, videosInFolder,
									new MultiMediaGridAdapter.GridSelectionListener() {

										@Override
										public void onSelected(final Image item) {
											playVideo(sorting.getId(), Integer.parseInt(item.getId()),
													Integer.parseInt(folder.getId()));
										}
									});
							ui.displayVideosContent(videosInFolderAdapter, true);
						}
					});
			break;
		case IN_FOLDER_OPT:
			final List<Media> folders2 = VideoUtil.getVideosBucketsOrderByDate(activity.getContentResolver());
			for (final Media folder : folders2) {
				// Matches the saved video sort data against each folder id. With no match nothing
				// is shown.
				if (folder.getId().equals(ui.getCurVideosSortOptData())) {
					ui.setupBackHandler("< " + folder.getName(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resets the saved sorting back to FOLDER_OPT before reloading the
							// folder grid.
							ui.getVideosSortingAdapter().setSelectedItem(SortingOption.FOLDER_OPT.getId());
							ui.setVideosSortOpt(SortingOption.FOLDER_OPT.getId(), null);
							loadVideos(SortingOption.FOLDER_OPT);
						}
					});

					List<Image> videosInFolder = VideoUtil.getVideosInBucketOrderByDate(
							activity.getContentResolver(), folder.getId());
					dragAndDropController.registerMedia(videosInFolder);
					ListAdapter videosInFolderAdapter = new MultiMediaVideosGridAdapter(activity,
							R.layout.multimedia_data_media_grid_item, videosInFolder,
							new MultiMediaGridAdapter.GridSelectionListener() {

								@Override
								public void onSelected(final Image item) {
									playVideo(SortingOption.FOLDER_OPT.getId(), Integer.parseInt(item.getId()),
											Integer.parseInt(folder.getId()));
								}
							});
					ui.displayVideosContent(videosInFolderAdapter, true);
					break;
				}
			}
			break;
		}
		if (adapter != null) {
            int position = getFirstVisiblePosition(adapter, MediaType.VIDEO);
			ui.displayVideosContent(adapter, false);
            if (position != 0) {
                ui.scrollToPosition(position);
            }
		}
	}

	/**
	 * @brief plays video
	 * @param sortingOption
	 *            current sorting option
	 * @param videoId
	 *            video id
	 * @param folderId
	 *            folder id
	 */
	private void playVideo(final int sortingOption, final int videoId, final int folderId) {
		// Same extras layout as showPhoto, with the keys of the video player controller.
		final Intent startIntent = new Intent(activity, MultiMediaVideoPlayerActivity.class);
		final Bundle extras = new Bundle();
		extras.putInt(MultiMediaVideoPlayerController.SORTING_OPT_EXTRA_KEY, sortingOption);
		extras.putInt(MultiMediaVideoPlayerController.VIDEO_ID_EXTRA_KEY, videoId);
		if (folderId != -1) {
			extras.putInt(MultiMediaVideoPlayerController.FOLDER_ID_EXTRA_KEY, folderId);
		}
		startIntent.putExtras(extras);

		activity.startActivity(startIntent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * @brief load music
	 * @param sorting
	 *            option: songs/ album/artists/genre/folders/in artist/in
	 *            album/in genre/in folder
	 */
	public void loadMusic(final MusicSortingOption sorting) {
		final FileLoadingService fileLoadingService = (FileLoadingService) activity.getApplication()
				.getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
		// Stops loads from the previous listing. showBackHandler becomes true only in the IN_
		// cases and is passed to the final display call.
		fileLoadingService.stopLoadingAtPage(CLASS_NAME);
		ListAdapter adapter = null;
		boolean showBackHandler = false;
		final List<Media> genres;
		switch (sorting) {
		case TRACK_OPT:
			final List<Music> tracks = MusicUtil.getMusicTracksOrderedByTitle(activity.getContentResolver());
			dragAndDropController.registerMedia(tracks);
			adapter = new MultiMediaMusicListAdapter(activity, new MultiMediaListAdapter.ListSelectionListener<Music>() {

				@Override
				public void onSelected(final Music item) {
					// One-id form: only the track id is sent, with no path.
					playMusic(sorting.getId(), null, Integer.parseInt(item.getId()));
				}
			});
			if (!tracks.isEmpty()) {
				// The tracks reach the list adapter only through parseMusicTracksHeaders, which is
				// skipped for an empty list.
				MultiMediaUtil.parseMusicTracksHeaders(tracks, (MultiMediaListAdapter) adapter);
			}

			break;
		case ARTIST_OPT:
			adapter = new MultiMediaMusicArtistsListAdapter(activity, new MultiMediaListAdapter.ListSelectionListener<Artist>() {

				@Override
				public void onSelected(final Artist artist) {
					// Picking an artist shows that artist's songs grouped by album, records
					// IN_ARTIST_OPT with the artist id, and sets a back handler that returns to
					// the artist list.
					ui.setupBackHandler("< " + artist.getName(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMusic(MusicSortingOption.ARTIST_OPT);
						}
					});
					ui.setMusicSortOpt(MusicSortingOption.IN_ARTIST_OPT.getId(), artist.getId());
					List<Music> songs = MusicUtil
							.getArtistMusicOrderedByAlbumId(activity.getContentResolver(), artist.getId());
					dragAndDropController.registerMedia(songs);
					MultiMediaMusicArtistListAdapter artistAdapter = new MultiMediaMusicArtistListAdapter(
							activity, new MultiMediaListAdapter.ListSelectionListener<Media>() {

								@Override
								public void onSelected(final Media item) {
									// Two-id form: the artist id first, then the song id.
									playMusic(sorting.getId(), null, Integer.parseInt(artist.getId()),
											Integer.parseInt(item.getId()));
								}
							});
					MultiMediaUtil.parseSongsByAlbumsHeaders(songs, artistAdapter);
					ui.displayMusicContent(artistAdapter, true);
				}
			});
			final List<Artist> allArtists = MusicUtil.getArtistsOrderedByName(activity.getContentResolver());
			if (!allArtists.isEmpty()) {
				MultiMediaUtil.parseMusicArtistsHeaders(allArtists, (MultiMediaListAdapter) adapter);
			}
			break;
		case ALBUM_OPT:
			adapter = new MultiMediaMusicAlbumsListAdapter(activity, new MultiMediaListAdapter.ListSelectionListener<Album>() {

				@Override
				public void onSelected(final Album album) {
					// Picking an album records IN_ALBUM_OPT with the album id and shows its songs
					// under one album header.
					ui.setupBackHandler("< " + album.getName(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMusic(MusicSortingOption.ALBUM_OPT);
						}
					});
					ui.setMusicSortOpt(MusicSortingOption.IN_ALBUM_OPT.getId(), album.getId());
					List<Music> songs = MusicUtil.getAlbumMusicOrderedByTitle(activity.getContentResolver(),
							album.getId());
					dragAndDropController.registerMedia(songs);
					MultiMediaMusicAlbumListAdapter albumAdapter = new MultiMediaMusicAlbumListAdapter(activity,
							new MultiMediaListAdapter.ListSelectionListener<Media>() {

								@Override
								public void onSelected(final Media item) {
									playMusic(sorting.getId(), null, Integer.parseInt(album.getId()),
											Integer.parseInt(item.getId()));
								}
							});
					// The header is built from the first song. Example: 12 songs give a header
					// with that song's album name, artist and album id and a song count of "12".
					Album header = new Album();
					header.setName(songs.get(0).getAlbumName());
					header.setArtist(songs.get(0).getArtist());
					header.setSongs(Integer.toString(songs.size()));
					header.setId(songs.get(0).getAlbumId());
					albumAdapter.addHeader(header);
					for (final Music s : songs) {
						albumAdapter.addItem(s);
					}
					ui.displayMusicContent(albumAdapter, true);
				}
			});
			final List<Album> allAlbums = MusicUtil.getAlbumsListOrderedByAlbumName(activity
					.getContentResolver());
			if (!allAlbums.isEmpty()) {
				MultiMediaUtil.parseMusicAlbumsHeaders(allAlbums, (MultiMediaListAdapter) adapter);
			}
			break;
		case GENRE_OPT:
			genres = MusicUtil.getMusicGenresOrderedByName(activity.getContentResolver());
			adapter = new MultiMediaMusicGenresListAdapter(activity, new MultiMediaListAdapter.ListSelectionListener<Media>() {

				@Override
				public void onSelected(final Media genre) {
					// Picking a genre records IN_GENRE_OPT with the genre id and lists the genre's
					// songs with track headers.
					ui.setupBackHandler("< " + genre.getName(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMusic(MusicSortingOption.GENRE_OPT);
						}
					});
					ui.setMusicSortOpt(MusicSortingOption.IN_GENRE_OPT.getId(), genre.getId());
					List<Music> genreMusics = MusicUtil.getGenreSongsOrderedByTitle(
							activity.getContentResolver(), genre.getId());
					dragAndDropController.registerMedia(genreMusics);
					MultiMediaMusicListAdapter genreMusicsAdapter = new MultiMediaMusicListAdapter(activity,
							new MultiMediaListAdapter.ListSelectionListener<Music>() {
								@Override
								public void onSelected(final Music item) {
									playMusic(sorting.getId(), null, Integer.parseInt(genre.getId()),
											Integer.parseInt(item.getId()));
								}
							});
					if (!genreMusics.isEmpty()) {
						MultiMediaUtil.parseMusicTracksHeaders(genreMusics, genreMusicsAdapter);
					}
					ui.displayMusicContent(genreMusicsAdapter, true);
				}
			});
			// Genres are added to the adapter one by one, with no header parsing.
			for (final Media g : genres) {
				((MultiMediaListAdapter) adapter).addItem(g);
			}
			break;
		case FOLDER_OPT:
			final List<Music> folders = MusicUtil.getMusicBucketsOrderedByName(activity.getContentResolver());
			adapter = new MultiMediaFoldersAdapter<Music>(activity, R.layout.multimedia_data_media_grid_item,
					folders, new MultiMediaFoldersAdapter.FolderSelectionListener<Music>() {
						@Override
						public void onSelected(final Music folder) {
							// Music folders are keyed by path, not id. IN_FOLDER_OPT stores the
							// folder path, and the IN_FOLDER_OPT case matches on the path.
							ui.setupBackHandler("< " + folder.getName(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadMusic(MusicSortingOption.FOLDER_OPT);
								}
							});
							ui.setMusicSortOpt(MusicSortingOption.IN_FOLDER_OPT.getId(), folder.getPath());
							List<Music> bucketMusics = MusicUtil.getMusicOrderedByTitleFromBucket(
									activity.getContentResolver(), folder.getPath());
							dragAndDropController.registerMedia(bucketMusics);
							MultiMediaMusicListAdapter genreMusicsAdapter = new MultiMediaMusicListAdapter(
									activity, new MultiMediaListAdapter.ListSelectionListener<Music>() {
										@Override
										public void onSelected(final Music item) {
											// Folder playback sends the folder path and one song
											// id.
											playMusic(sorting.getId(), folder.getPath(),
													Integer.parseInt(item.getId()));
										}
									});
							if (!bucketMusics.isEmpty()) {
								MultiMediaUtil.parseMusicTracksHeaders(bucketMusics, genreMusicsAdapter);
							}
							ui.displayMusicContent(genreMusicsAdapter, true);
						}
					});

			break;
		case IN_ARTIST_OPT:
			final List<Artist> artists = MusicUtil.getArtistsOrderedByName(activity.getContentResolver());
			showBackHandler = true;
			if (!artists.isEmpty()) {
				for (final Artist artist : artists) {
					// Reopens the artist saved in the UI's sort data. If no artist matches,
					// adapter stays null and nothing is displayed.
					if (artist.getId().equals(ui.getCurMusicSortOptData())) {
						ui.setupBackHandler("< " + artist.getName(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The back handler resets the sorting selection and saved option
								// to ARTIST_OPT before reloading.
								ui.getMusicSortingAdapter().setSelectedItem(
										MusicSortingOption.ARTIST_OPT.getId());
								ui.setMusicSortOpt(MusicSortingOption.ARTIST_OPT.getId(), null);
								loadMusic(MusicSortingOption.ARTIST_OPT);
							}
						});
						List<Music> songs = MusicUtil.getArtistMusicOrderedByAlbumId(
								activity.getContentResolver(), artist.getId());
						dragAndDropController.registerMedia(songs);
						adapter = new MultiMediaMusicArtistListAdapter(activity,
								new MultiMediaListAdapter.ListSelectionListener<Media>() {

									@Override
									public void onSelected(final Media item) {
										// ARTIST_OPT is passed instead of IN_ARTIST_OPT, so the
										// player gets the same option as when the song is picked
										// from the artist list.
										playMusic(MusicSortingOption.ARTIST_OPT.getId(), null,
												Integer.parseInt(artist.getId()), Integer.parseInt(item.getId()));
									}
								});
						MultiMediaUtil.parseSongsByAlbumsHeaders(songs, (MultiMediaListAdapter) adapter);
						// A matched entry is displayed here and again by the final display step,
						// which uses showBackHandler.
						ui.displayMusicContent(adapter, true);
						break;
					}
				}
			}
			break;
		case IN_ALBUM_OPT:
			final List<Album> albums = MusicUtil.getAlbumsListOrderedByAlbumName(activity.getContentResolver());
			showBackHandler = true;
			if (!albums.isEmpty()) {
				for (final Album album : albums) {
					// Matches the saved album id. The header and rows are built the same way as in
					// the ALBUM_OPT selection path.
					if (album.getId().equals(ui.getCurMusicSortOptData())) {
						ui.setupBackHandler("< " + album.getName(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ui.getMusicSortingAdapter().setSelectedItem(MusicSortingOption.ALBUM_OPT.getId());
								ui.setMusicSortOpt(MusicSortingOption.ALBUM_OPT.getId(), null);
								loadMusic(MusicSortingOption.ALBUM_OPT);
							}
						});
						List<Music> songs = MusicUtil.getAlbumMusicOrderedByTitle(activity.getContentResolver(),
								album.getId());
						dragAndDropController.registerMedia(songs);
						adapter = new MultiMediaMusicAlbumListAdapter(activity,
								new MultiMediaListAdapter.ListSelectionListener<Media>() {

									@Override
									public void onSelected(final Media item) {
										playMusic(MusicSortingOption.ALBUM_OPT.getId(), null,
												Integer.parseInt(album.getId()), Integer.parseInt(item.getId()));
									}
								});

						Album header = new Album();
						header.setName(songs.get(0).getAlbumName());
						header.setArtist(songs.get(0).getArtist());
						header.setSongs(Integer.toString(songs.size()));
						header.setId(songs.get(0).getAlbumId());
						((MultiMediaListAdapter) adapter).addHeader(header);

						for (Music s : songs) {
							((MultiMediaListAdapter) adapter).addItem(s);
						}
						ui.displayMusicContent(adapter, true);
						break;
					}
				}
			}
			break;
		case IN_GENRE_OPT:
			final List<Media> genres2 = MusicUtil.getMusicGenresOrderedByName(activity.getContentResolver());
			showBackHandler = true;
			for (final Media genre : genres2) {
				// Matches the saved genre id and rebuilds that genre's song list with track
				// headers.
				if (genre.getId().equals(ui.getCurMusicSortOptData())) {
					ui.setupBackHandler("< " + genre.getName(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ui.getMusicSortingAdapter().setSelectedItem(MusicSortingOption.GENRE_OPT.getId());
							ui.setMusicSortOpt(MusicSortingOption.GENRE_OPT.getId(), null);
							loadMusic(MusicSortingOption.GENRE_OPT);
						}
					});
					List<Music> genreMusics = MusicUtil.getGenreSongsOrderedByTitle(
							activity.getContentResolver(), genre.getId());
					dragAndDropController.registerMedia(genreMusics);
					adapter = new MultiMediaMusicListAdapter(activity, new MultiMediaListAdapter.ListSelectionListener<Music>() {

						@Override
						public void onSelected(final Music item) {
							// GENRE_OPT is passed with the genre id and song id, as when a song is
							// picked after choosing a genre.
							playMusic(MusicSortingOption.GENRE_OPT.getId(), null, Integer.parseInt(genre.getId()),
									Integer.parseInt(item.getId()));
						}
					});
					if (!genreMusics.isEmpty()) {
						MultiMediaUtil.parseMusicTracksHeaders(genreMusics, (MultiMediaListAdapter) adapter);
					}
					ui.displayMusicContent(adapter, true);
					break;
				}
			}
			break;
		case IN_FOLDER_OPT:
			final List<Music> folders2 = MusicUtil.getMusicBucketsOrderedByName(activity.getContentResolver());
			showBackHandler = true;
			for (final Music folder : folders2) {
				// Matches the saved sort data against folder paths, since music folders are
				// recorded by path.
				if (folder.getPath().equals(ui.getCurMusicSortOptData())) {
					ui.setupBackHandler("< " + folder.getName(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ui.getMusicSortingAdapter().setSelectedItem(MusicSortingOption.FOLDER_OPT.getId());
							ui.setMusicSortOpt(MusicSortingOption.FOLDER_OPT.getId(), null);
							loadMusic(MusicSortingOption.FOLDER_OPT);
						}
					});
					List<Music> bucketMusics = MusicUtil.getMusicOrderedByTitleFromBucket(
							activity.getContentResolver(), folder.getPath());
					dragAndDropController.registerMedia(bucketMusics);
					adapter = new MultiMediaMusicListAdapter(activity, new MultiMediaListAdapter.ListSelectionListener<Music>() {
						@Override
						public void onSelected(final Music item) {
							// FOLDER_OPT is passed with the folder path and the song id.
							playMusic(MusicSortingOption.FOLDER_OPT.getId(), folder.getPath(),
									Integer.parseInt(item.getId()));
						}
					});
					if (!bucketMusics.isEmpty()) {
						MultiMediaUtil.parseMusicTracksHeaders(bucketMusics, (MultiMediaListAdapter) adapter);
					}
					ui.displayMusicContent(adapter, true);
					break;
				}
			}
			break;
		}
		// Scroll restore uses MediaType.AUDIO, so a saved photo or video item never gives a
		// non-zero position here.
		if (adapter != null) {
            int position = getFirstVisiblePosition(adapter, MediaType.AUDIO);
			ui.displayMusicContent(adapter, showBackHandler);
            if (position != 0) {
                ui.scrollToPosition(position);
            }

		}
	}

	/**
	 * @brief plays music
	 * @param sortingOpt
	 *            current sorting option
	 * @param path
	 *            music path
	 * @param ids
	 *            list of item ids
	 */
	private void playMusic(final int sortingOpt, final String path, final int... ids) {
		final Intent startIntent = new Intent(activity, MultiMediaMusicPlayerActivity.class);
		final Bundle extras = new Bundle();
		extras.putInt(MultiMediaMusicPlayerController.SORTING_OPT_EXTRA_KEY, sortingOpt);
		if (path != null) {
			extras.putString(MultiMediaMusicPlayerController.MUSIC_PATH_EXTRA_KEY, path);
		}
		// With one id only MUSIC_ID_EXTRA_KEY1 is filled. With more, the first two ids fill KEY1
		// and KEY2 and any further ids are ignored. Each caller in this class passes one or two
		// ids.
		if (ids.length == 1) {
			extras.putInt(MultiMediaMusicPlayerController.MUSIC_ID_EXTRA_KEY1, ids[0]);
			extras.putInt(MultiMediaMusicPlayerController.MUSIC_ID_EXTRA_KEY1, ids[0]);
		} else {
			extras.putInt(MultiMediaMusicPlayerController.MUSIC_ID_EXTRA_KEY1, ids[0]);
			extras.putInt(MultiMediaMusicPlayerController.MUSIC_ID_EXTRA_KEY2, ids[1]);
		}
		startIntent.putExtras(extras);

		activity.startActivity(startIntent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onBackPressed() {
		logger.config("onBackPressed");
		// When the superclass does not consume the back press, the activity's own back action
		// runs. True is always returned, so the event is always reported as handled.
		if (!super.onBackPressed()) {
			((MultiMediaDataActivity) activity).performBackClick();
		}
		return true;
	}

	/**
	 * Shows DiscoveryActivity in a new task and finishes the current activity,
	 * used when the device is disconnected or the TV is powered off
	 * 
	 * @param intentAction
	 */
	private void launchDiscoveryActivity(ActivityIntentAction intentAction) {
		logger.fine("launchDiscoveryActivity");
		final Intent intent = intentAction.getIntentForAction(activity, DiscoveryActivity.class);
		// NEW_TASK together with CLEAR_TASK removes the existing task's activities, so discovery
		// starts as the root of a fresh task. This activity is then finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
