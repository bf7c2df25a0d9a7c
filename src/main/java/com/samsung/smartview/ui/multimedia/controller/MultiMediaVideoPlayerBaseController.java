/*
 * Runs a local video player screen. It loads the device's videos sorted by date, by title or
 * within one folder, finds the position of the requested video id, and plays it with an Android
 * MediaPlayer on the UI's surface. init gets the services and helpers; each onResume rebuilds the
 * list, creates a fresh player and wires the listeners; the next surfaceCreated then resets and
 * prepares the player for curIndex. Callbacks queued through VideoPlayerControl are copied into a
 * VideoPlayerCommonListener when an item is initialised and posted to the handler once the player
 * reports prepared. A handler timer polls the player position to move the run time and slider
 * forward, and swipes switch videos or pass the current one to the multimedia service.
 */
package com.samsung.smartview.ui.multimedia.controller;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.VideoUtil;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.service.emp.impl.common.AppEvent;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.dialog.coachmarkdialog.CoachDialog;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragGestureDetector;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragShadowBuilder;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;
import com.samsung.smartview.ui.multimedia.sort.SortingOption;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaSendAnimation;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaVideoPlayerBaseUi;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.ui.multimedia.util.SwipeDetector;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.volley.FileLoadingService;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalVideoThumbByIdRequest;
import com.samsung.smartview.volley.local.response.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

/**
 * Base video player activity controller
 * 
 * @param <U>
 */
public abstract class MultiMediaVideoPlayerBaseController<U extends MultiMediaVideoPlayerBaseUi> extends
		AbstractUiController<U> {
	/**
	 * Used as the logger name, as the prefix of the public keys and as the tag for thumbnail
	 * requests, so onDestroy can cancel them all with stopLoadingAtPage.
	 */
	public static final String CLASS_NAME = MultiMediaVideoPlayerBaseController.class.getName();
	// Log
	private final static Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Saved data tags
	 * 
	 */
	protected interface SavedControllerDataTag {
		/**
		 * Saved-state keys are prefixed with the interface name, so they cannot clash with the
		 * public extra keys below.
		 */
		static final String CUR_PROGRESS = SavedControllerDataTag.class.getName() + ".CUR_PROGRESS";
		static final String CUR_INDEX = SavedControllerDataTag.class.getName() + ".CUR_INDEX";
		static final String IS_MEDIA_PAUSED = SavedControllerDataTag.class.getName() + ".IS_MEDIA_PAUSED";
	}

	/**
	 * Also serves as a length template: updateProgress only accepts formatted times whose length
	 * equals this string's eight characters.
	 */
	public final static String DEFAULT_DURATION = "00:00:00";
	/**
	 * Period in milliseconds of the position polling done by updateProgressTimer, and the delay
	 * before polling restarts after a seek or play.
	 */
	private final static int PROGRESS_UPDATING_INTERVAL = 300;

	/** Key for the video progress bar data */
	public static final String VIDEO_PROGRESS_BAR_VALUE_KEY = CLASS_NAME + ".VIDEO_PROGRESS_BAR_VALUE_KEY";

	/** Key for the pause button state of the video player */
	public static final String VIDEO_IS_PAUSED_KEY = CLASS_NAME + ".VIDEO_IS_PAUSED_KEY";

	/** Key for the full time data */
	public static final String VIDEO_FULL_TIME_KEY = CLASS_NAME + ".VIDEO_FULL_TIME_KEY";

	/** Key for keeping video file id to be played. */
	public static final String VIDEO_ID_EXTRA_KEY = CLASS_NAME + ".VIDEO_ID_EXTRA_KEY";

	/** Key for keeping video progress. */
	public static final String VIDEO_PROGRESS_KEY = CLASS_NAME + ".VIDEO_PROGRESS_KEY";

	/** Key for retaining current time of the video */
	public static final String VIDEO_RUN_TIME_KEY = CLASS_NAME + ".VIDEO_RUN_TIME_KEY";

	/** Key for keeping sorting option index for pictures list. */
	public static final String SORTING_OPT_EXTRA_KEY = CLASS_NAME + ".SORTING_OPT_EXTRA_KEY";

	/**
	 * Key for keeping folderId from which media object was selected
	 * 
	 */
	public static final String FOLDER_ID_EXTRA_KEY = CLASS_NAME + ".FOLDER_ID_EXTRA_KEY";

	// Data
	protected List<Image> videos;
	/**
	 * setCurrentIndex picks the media-store query from this value; FOLDER_OPT also needs folderId.
	 */
	protected SortingOption sorting = SortingOption.DATE_OPT;
	protected int folderId;
	/**
	 * Compared with each Image id parsed as an int to locate curIndex in the freshly loaded list.
	 */
	protected int curVideoId;
	/**
	 * Position in milliseconds; -1 means no pending seek. play() seeks here when it is not -1 and
	 * then resets it, and the timer and the slider overwrite it in between.
	 */
	protected int curProgress = -1;
	protected boolean isMediaPaused;
	/**
	 * -1 means the video has not been located yet; the index search only runs while it is -1, so a
	 * restored or already found index survives later reloads.
	 */
	protected int curIndex = -1;

	// Player
	protected MediaPlayer mediaPlayer;
	private AudioManager mAudioManager;

	// Service's
	protected MultiMediaService mmService;
	protected FileLoadingService loadingService;

	// Listeners and controllers
	private MultiMediaVideoPlayerBaseController<U>.VideoPlayerControl playerControl;
	protected MultiMediaVideoPlayerBaseController<U>.LocalSwipeListener swipeListener;
	protected MultiMediaVideoPlayerBaseController<U>.SurfaceListener surfaceListener;
	protected MultiMediaVideoPlayerBaseController<U>.ProgressComputation progressComputation;
	protected MultiMediaDNDCommonController dragAndDropController;

	// Video player components data
	protected volatile boolean isFirstStart;
	/**
	 * Both flags are written by player callbacks and cleared by initItem and stopItem; play()
	 * refuses to start until isVideoReadyToBePlayed is true.
	 */
	protected volatile boolean isVideoSizeKnown = false;
	protected volatile boolean isVideoReadyToBePlayed = false;
	protected volatile boolean isProgressTracking;
	protected int videoWidth;
	protected int videoHeight;

	// Handlers and intents
	protected final Handler handler = new Handler();

	// Coach dialog
	protected CoachDialog coachDialog;

	public MultiMediaVideoPlayerBaseController(CompanionActivity activity, U ui) {
		super(activity, ui);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		logger.config("init");

		mmService =
				(MultiMediaService) activity.getApplication()
						.getSystemService("com.samsung.companion.MULTI_MEDIA_SERVICE");
		loadingService =
				(FileLoadingService) activity.getApplication()
						.getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
		swipeListener = new LocalSwipeListener();
		surfaceListener = new SurfaceListener();
		playerControl = new VideoPlayerControl();
		progressComputation = new ProgressComputation();
		// The UI must also implement DragNDropGestureControlledUi, or this cast throws a
		// ClassCastException.
		dragAndDropController =
				new MultiMediaDNDCommonController(activity,
						(MultiMediaItemDragGestureDetector.DragNDropGestureControlledUi) ui, mmService);
		mAudioManager = (AudioManager) activity.getApplication().getSystemService(Context.AUDIO_SERVICE);

		readSavedInstance(savedInstanceState);
	}

	@Override
	public void onStart() {
		logger.info("onStart");
		super.onStart();
		// The receiver stays registered from here until onDestroy.
		subscribeAppBroadcasting();
	}

	@Override
	public void onResume() {
		logger.fine("onResume");
		super.onResume();

		// Reloading the list here means every resume sees the current media store; curIndex is
		// kept if it was already known.
		setCurrentIndex();
		// A new player is created on every resume, and any player still held from before is
		// released first. setCurrentIndex sets isFirstStart before this, so the next
		// surfaceCreated initialises this player.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		ui.initSwipe(swipeListener);
		ui.setProgressListener(progressTrackingListener);
		ui.setHolderListener(surfaceListener);
		// The subclass decides what prev, next, play and pause clicks do.
		ui.setControllerListener(initControllerClickListener());
		loadVideo();
	}

	@Override
	public void onDestroy() {
		logger.fine("onDestroy");
		unSubscribeAppBroadcasting();
		FileLoadingService loadingService =
				(FileLoadingService) activity.getApplication()
						.getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
		// Cancels pending thumbnail loads that initVideoThumb tagged with CLASS_NAME, so none can
		// reach the UI after the screen is gone.
		loadingService.stopLoadingAtPage(CLASS_NAME);

		releasePlayer();

		super.onDestroy();
	}

	private void releasePlayer() {
		// The timer is removed before release so updateProgressTimer never queries a released
		// player; nulling the field makes the later null checks skip, and a second call does
		// nothing.
		handler.removeCallbacks(updateProgressTimer);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}

	/**
	 * @return the playerControl
	 */
	public MultiMediaPlayerControl getPlayerControl() {
		return playerControl;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		logger.fine("onSaveInstanceState");

		// stopItem leaves curProgress unchanged, so the position saved below is the last polled or
		// dragged one.
		playerControl.stopItem();

		// Release the media player.
		releasePlayer();

		// Bring up the video thumb
		this.ui.showVideoThumb();

		outState.putInt(SavedControllerDataTag.CUR_PROGRESS, curProgress);
		outState.putInt(SavedControllerDataTag.CUR_INDEX, curIndex);
		outState.putBoolean(SavedControllerDataTag.IS_MEDIA_PAUSED, isMediaPaused);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		logger.fine("onRestoreInstanceState");

		// Each key is checked on its own, so a missing entry leaves that field at its current
		// value.
		if (savedInstanceState.containsKey(SavedControllerDataTag.CUR_INDEX)) {
			curIndex = savedInstanceState.getInt(SavedControllerDataTag.CUR_INDEX);
		}
		if (savedInstanceState.containsKey(SavedControllerDataTag.CUR_PROGRESS)) {
			curProgress = savedInstanceState.getInt(SavedControllerDataTag.CUR_PROGRESS);
		}
		if (savedInstanceState.containsKey(SavedControllerDataTag.IS_MEDIA_PAUSED)) {
			isMediaPaused = savedInstanceState.getBoolean(SavedControllerDataTag.IS_MEDIA_PAUSED);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * When curIndex was not found (-1), only the control panel is shown and nothing is prepared.
	 */
	protected void loadVideo() {
		swipeListener.setShadowDrawable(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_video));
		// The shadow icon above is a placeholder until the thumbnail loads, which replaces it.
		if (curIndex != -1) {
			dragAndDropController.registerMedia(videos);
			refreshButtonsState();
			ui.displayInfo(videos.get(curIndex).getName());
			initVideoThumb(videos.get(curIndex));
			// && binds tighter than ||, so playback is held back when the coach dialog is showing
			// or the media was paused; otherwise playItem is queued to run once the next
			// preparation completes.
			if (coachDialog != null && coachDialog.isShowing() || isMediaPaused) {
				ui.showVideoThumb();
			} else {
				ui.hideVideoThumb();
				playerControl.registerPreparedStateListener(new Runnable() {
					@Override
					public void run() {
						playerControl.playItem();
					}
				});
			}

		}
		if (!ui.isControlPanelShown()) {
			ui.showControlPanel();
		}
	}

	/**
	 * Sets current index depending on sort option
	 * 
	 */
	private void setCurrentIndex() {
		// Set before the list is rebuilt so the next surfaceCreated prepares the player for the
		// new list.
		isFirstStart = true;
		// In the default case the list keeps its previous value.
		switch (sorting) {
		case DATE_OPT:
			videos = VideoUtil.getVideosOrderByDate(activity.getContentResolver());
			setCurrentIndexBySortOption(videos);
			break;
		case TITLE_OPT:
			videos = VideoUtil.getVideosOrderByName(activity.getContentResolver());
			setCurrentIndexBySortOption(videos);
			break;
		case FOLDER_OPT:
			videos =
					VideoUtil.getVideosInBucketOrderByDate(activity.getContentResolver(),
							Integer.toString(folderId));
			setCurrentIndexBySortOption(videos);
			break;
		default:
			logger.warning("MultiMediaVideoPlayerBaseController::setCurrentIndex default case not handled");
		}

	}

	/**
	 * Set current index according to sorting also
	 * 
	 */
	private void setCurrentIndexBySortOption(List<Image> videos) {

		// Linear search by id: with ids "12", "7", "30" and curVideoId 7 the index becomes 1; if
		// no id matches it stays -1, and a non-numeric id throws NumberFormatException.
		if (curIndex == -1) {
			for (int i = 0; i < videos.size(); i++) {
				Image photo = videos.get(i);
				if (Integer.parseInt(photo.getId()) == curVideoId) {
					curIndex = i;
					break;
				}
			}
		}
	}

	/**
	 * Initiate video thumb showing on user-screen for background-loaded video
	 * 
	 * @param image
	 */
	protected void initVideoThumb(Image image) {
		// The generic icon is shown at once; the asynchronous request swaps in the real bitmap on
		// success, and on error the icon stays.
		Drawable thumbDraw = ResourceUtils.getDrawable(R.drawable.thumbnail_ico_video);
		ui.displayThumbDrawable(thumbDraw);
		swipeListener.setShadowDrawable(thumbDraw);
		// Load thumb and show it
		LocalVideoThumbByIdRequest request =
				new LocalVideoThumbByIdRequest(activity.getContentResolver(), Long.parseLong(image.getId()),
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap bitmap) {
								// The loaded bitmap also becomes the drag shadow, so long-press
								// drags show the real frame.
								swipeListener.setShadowDrawable(new BitmapDrawable(activity.getResources(), bitmap));
								ui.displayThumbBitmap(bitmap);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(LoadingError error) {

							}
						});

		loadingService.getLocalLoading().loadVideoThumbById(request, CLASS_NAME);
	}

	/**
	 * Update state of next and prev buttons according to media volume
	 * 
	 */
	private void refreshButtonsState() {
		// With three videos: index 0 enables next only, 1 enables both, 2 enables prev only; a
		// single video disables both. With more than one video and curIndex -1 no branch matches
		// and the buttons keep their state.
		if (videos.size() == 1) {
			ui.setNextBtnEnabled(false);
			ui.setPrevBtnEnabled(false);
		} else if (curIndex > 0 && curIndex < videos.size() - 1) {
			ui.setNextBtnEnabled(true);
			ui.setPrevBtnEnabled(true);
		} else if (curIndex == videos.size() - 1) {
			ui.setNextBtnEnabled(false);
			ui.setPrevBtnEnabled(true);
		} else if (curIndex == 0) {
			ui.setNextBtnEnabled(true);
			ui.setPrevBtnEnabled(false);
		}
	}

	/**
	 * Click handler of the video mediaPlayer controller elements (prev/next/pause/play)
	 * 
	 * @return
	 */
	protected abstract View.OnClickListener initControllerClickListener();

	/**
	 * Reads controller data from the saved instance state
	 */
	protected abstract void readSavedInstance(Bundle savedInstanceState);

	/**
	 * Runnable for auto-hiding controls of the player
	 */
	protected final Runnable showHideTimer = new Runnable() {
		// Posted three seconds after user interaction through startShowHideTimer or the end of a
		// slider drag.
		public void run() {
			ui.hideControlPanel();
		}
	};

	/**
	 * OnSeekBarChangeListener getting actual progress from slider
	 */
	private final SeekBar.OnSeekBarChangeListener progressTrackingListener =
			new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Seeks only while the user drags, so setProgressValue calls from
					// updateProgress do not cause seeks; the slider value is turned into
					// milliseconds using the player duration.
					if (mediaPlayer != null && isProgressTracking) {
						curProgress =
								MultiMediaUtil.millisDurationFromProgress(progress, mediaPlayer.getDuration());
						mediaPlayer.seekTo(curProgress);
						progressComputation.updateProgress();
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Dragging stops polling and auto-hiding so they do not fight the user's
					// position.
					ui.hideVideoThumb();
					isProgressTracking = true;
					handler.removeCallbacks(updateProgressTimer);
					handler.removeCallbacks(showHideTimer);
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (mediaPlayer != null) {
						// The final slider position becomes curProgress, so the next play() seeks
						// there.
						curProgress =
								MultiMediaUtil.millisDurationFromProgress(seekBar.getProgress(),
										mediaPlayer.getDuration());
					}
					isProgressTracking = false;
					handler.postDelayed(updateProgressTimer, PROGRESS_UPDATING_INTERVAL);
					handler.postDelayed(showHideTimer, 3000L);
				}
			};

	/**
	 * Runnable for updating elements of player UI
	 */
	private final Runnable updateProgressTimer = new Runnable() {
		// Reschedules itself every 300 ms while a player exists and stops on its own once
		// releasePlayer nulls it. The position only moves forward: with curProgress 5000, a
		// reading of 5300 is taken but 4900 is ignored.
		public void run() {
			if (mediaPlayer != null) {

				int newProgress = mediaPlayer.getCurrentPosition();
				// Only move the progress forward
				if (newProgress > curProgress) {
					curProgress = newProgress;
					progressComputation.updateProgress();
				}
				handler.postDelayed(this, PROGRESS_UPDATING_INTERVAL);
			}
		}
	};

	/**
	 * Start auto-hiding timer
	 * 
	 */
	protected void startShowHideTimer() {
		// Removing first keeps at most one pending hide, so repeated taps restart the three-second
		// countdown.
		handler.removeCallbacks(showHideTimer);
		handler.postDelayed(showHideTimer, 3000L);
	}

	/**
	 * Launch discovery activity.
	 * 
	 * @param intentAction
	 */
	private void launchDiscoveryActivity(ActivityIntentAction intentAction) {
		logger.fine("launchDiscoveryActivity");
		Intent intent = intentAction.getIntentForAction(activity, DiscoveryActivity.class);
		// NEW_TASK together with CLEAR_TASK starts discovery in a fresh task without the current
		// activities, and this activity is finished as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Update initial progress of the View
	 * 
	 * @param runTime
	 * @param fullTime
	 * @param progressValue
	 */
	protected void updateInitialProgress(final CharSequence runTime, final CharSequence fullTime,
			final Integer progressValue) {
		// Applied only when all three values exist; the UI values are set from the prepared
		// callback so they land after preparation. Only callbacks queued before the next initItem
		// are copied into its listener.
		if (runTime != null && fullTime != null && progressValue != null) {

			playerControl.registerPreparedStateListener(new Runnable() {
				@Override
				public void run() {
					ui.resetProgress();
					ui.setRunTime(runTime);
					ui.setFullTime(fullTime);
					ui.setProgressValue(progressValue);
				}
			});
		}
	}

	/**
	 * Subscribe to event broadcasting from application core
	 * 
	 */
	private void subscribeAppBroadcasting() {
		logger.info("subscribeAppBroadcasting");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppEvent.DISCONNECT.getFullName());
		intentFilter.addAction(AppEvent.TV_POWER_OFF.getFullName());
		activity.registerReceiver(mmDataBroadcastListener, intentFilter);
	}

	/**
	 * Unsubscribe application core broadcasting events
	 * 
	 */
	private void unSubscribeAppBroadcasting() {
		logger.info("unSubscribeAppBroadcasting");
		// unregisterReceiver throws if the receiver is not registered; that case is only logged.
		try {
			activity.unregisterReceiver(mmDataBroadcastListener);
		} catch (Exception e) {
			logger.throwing(CLASS_NAME, "unSubscribeAppBroadcasting", e);
		}
	}

	/**
	 * Receiver for application core broadcast events
	 */
	private final BroadcastReceiver mmDataBroadcastListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			logger.entering(CLASS_NAME, "onReceive", action);
			if (AppEvent.DISCONNECT.getFullName().equals(action)
					|| AppEvent.TV_POWER_OFF.getFullName().equals(action)) {
				// Posts to a handler on the receiving thread, so the discovery screen is launched
				// after onReceive returns.
				new Handler().post(runnable);
			}
		}
	};

	/**
	 * Runnable which start Activity on main UI thread
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			launchDiscoveryActivity(ActivityIntentAction.DISCONNECT_DEVICE);
		}
	};

	/**
	 * Video player swipe listener impl
	 * 
	 */
	private final class LocalSwipeListener extends SwipeDetector.SwipeListener {
		/**
		 * Set by the UI; used as the drag source on long press and as the animation target on an
		 * upward swipe.
		 */
		private View view;
		private Drawable shadowDrawable;

		@Override
		public void onSwipeRight() {
			playerControl.prevItem();
		}

		@Override
		public void onSwipeLeft() {
			playerControl.nextItem();
		}

		@Override
		public void onSwipeBottom() {
			ui.showControlPanel();
		}

		@Override
		public void onSwipeTop() {
			// When the surface is the current view, the thumb is shown and animated in its place
			// and then hidden; any other view is animated as is.
			if (view instanceof SurfaceView) {
				// surface is visible, so we have to show video thumb for starting animation
				ui.showVideoThumb();
				startAnimation(ui.getVideoThumb(), true);
			} else if (view != null) {
				startAnimation(view, false);
			}
		}

		private void startAnimation(final View view, final boolean isNeedHide) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					MultiMediaSendAnimation sendAnimation =
							new MultiMediaSendAnimation(view, new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									// do nothing
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									if (isNeedHide) {
										view.setVisibility(View.GONE);
									}
									view.requestLayout();

									// The index is read when the animation ends, so a video
									// switched to during the animation is the one sent; the null
									// check covers only null entries, not an index outside the
									// list.
									Media media = videos.get(curIndex);
									if (media != null) {
										// Each send gets a queue item id from the current time in
										// milliseconds, in push mode.
										mmService.playLocalItem(videos.get(curIndex), new PlayLocalMediaHandler(
												activity, new QueueItem(media, Long.toString(Calendar.getInstance()
														.getTimeInMillis()), QueueItem.PlayMode.PUSH_MODE)));
									}
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
									// Do nothing
								}
							});
					sendAnimation.start();
				}
			}, 100);
		}

		@Override
		public void onClick() {
			// Tapping toggles the panel; the auto-hide timer starts only when the panel is being
			// shown.
			if (ui.isControlPanelShown()) {
				ui.hideControlPanel();
			} else {
				ui.showControlPanel();
				startShowHideTimer();
			}
		}

		@Override
		public void onLongClick() {
			ui.showControlPanel();
			if (view != null && shadowDrawable != null) {
				// The drag carries the video path as plain text, labelled with the view's tag.
				ClipData.Item item = new ClipData.Item(videos.get(curIndex).getPath());
				ClipData dragData = new ClipData("" + view.getTag(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);

				View.DragShadowBuilder myShadow =
						new MultiMediaItemDragShadowBuilder(view, shadowDrawable, 0, 0);

				view.startDrag(dragData, myShadow, null, 0);
			}
		}

		@Override
		public void setView(View view) {
			this.view = view;
		}

		@Override
		public void setShadowDrawable(Drawable shadowDrawable) {
			this.shadowDrawable = shadowDrawable;
		}
	}

	/**
	 * Controller which computes video item progress
	 * 
	 */
	private final class ProgressComputation {
		/**
		 * Needs a non-null mediaPlayer; it is called after prepare in initItem, from the slider
		 * listener and from the timer. Any formatted time whose length is not eight characters
		 * marks the update as bad.
		 */
		private void updateProgress() {
			boolean isGoodProgress = true;
			long totalProgress = mediaPlayer.getDuration();
			String fullTime = MultiMediaUtil.millisIntoDurationString(totalProgress);
			if (fullTime.length() == DEFAULT_DURATION.length()) {
				ui.setFullTime(fullTime);
			} else {
				isGoodProgress = false;
			}
			String durationInMillis = MultiMediaUtil.millisIntoDurationString(curProgress);
			if (durationInMillis.length() == DEFAULT_DURATION.length()) {
				if (isProgressTracking) {
					ui.setRunTime(durationInMillis);
				} else {
					// Without a drag the displayed run time only moves forward; both times become
					// today's date with the parsed hours, minutes and seconds, so comparing them
					// compares the clock fields.
					if (getRunTimeFromPlayer(durationInMillis).after(getRunTimeFromUi())) {
						ui.setRunTime(durationInMillis);
					}
				}
			} else {
				isGoodProgress = false;
			}
			if (!isProgressTracking) {
				if (isGoodProgress) {
					int progress = MultiMediaUtil.progressFromMillisDuration(curProgress, totalProgress);
					// The slider also only moves forward when not dragging; resetProgress is what
					// lets it start over.
					if (progress > ui.getProgressValue()) {
						ui.setProgressValue(progress);
					}
				} else {
					// if error detected update progress
					playerControl.registerPreparedStateListener(new Runnable() {
						@Override
						public void run() {
							playerControl.playItem();
						}
					});
					// Playback restarts from the last good run time shown. The playItem queued
					// just above runs only after the next initItem and preparation, because the
					// current listener already holds its copy of the queue.
					curProgress = getProgressFromUi();
					ui.clearVideoCanvas();
				}
			}
		}

		/**
		 * Turns the displayed "hh:mm:ss" into milliseconds by taking the difference between two
		 * calendars that share today's date; "00:01:30" gives about 90000, plus any millisecond
		 * gap between the two getInstance calls.
		 */
		private int getProgressFromUi() {
			String[] timeArray = ui.getRunTime().toString().split(":");
			Calendar nextTimeCal = Calendar.getInstance();
			nextTimeCal.set(Calendar.HOUR, Integer.parseInt(timeArray[0]));
			nextTimeCal.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
			nextTimeCal.set(Calendar.SECOND, Integer.parseInt(timeArray[2]));

			// Convert runTime to milliseconds: passedMillis =
			// runTimeMillis-ZeroTimeMillis;
			Calendar prevTimeCal = Calendar.getInstance();
			prevTimeCal.set(Calendar.HOUR, 0);
			prevTimeCal.set(Calendar.MINUTE, 0);
			prevTimeCal.set(Calendar.SECOND, 0);

			return Math.round(nextTimeCal.getTimeInMillis() - prevTimeCal.getTimeInMillis());
		}

		/**
		 * Get current run time from player based on given progress
		 * 
		 * @param durationInMillis
		 * @return
		 */
		private Date getRunTimeFromPlayer(String durationInMillis) {
			// Null or empty input falls back to DEFAULT_DURATION; the input must have three
			// colon-separated numbers or the parsing throws.
			logger.info("getRunTimeFromPlayer: " + durationInMillis);
			if (durationInMillis == null || durationInMillis.isEmpty()) {
				durationInMillis = DEFAULT_DURATION;
			}

			String[] timeArray = durationInMillis.split(":");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR, Integer.parseInt(timeArray[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
			calendar.set(Calendar.SECOND, Integer.parseInt(timeArray[2]));
			return calendar.getTime();
		}

		/**
		 * Get current run time from UI (progress slider)
		 * 
		 * @return
		 */
		private Date getRunTimeFromUi() {
			// An empty or missing UI run time counts as DEFAULT_DURATION.
			String runTime = DEFAULT_DURATION;
			logger.info("getRunTimeFromUi: " + ui.getRunTime());
			if (ui.getRunTime() != null && !ui.getRunTime().toString().isEmpty()) {
				runTime = ui.getRunTime().toString();
			}
			String[] timeArray = runTime.split(":");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR, Integer.parseInt(timeArray[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));
			calendar.set(Calendar.SECOND, Integer.parseInt(timeArray[2]));
			return calendar.getTime();
		}
	}

	/**
	 * SufraceView's view listener
	 * 
	 */
	private final class SurfaceListener implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			logger.fine("surfaceCreated");
			// The first creation after a resume prepares curIndex from scratch; stopItem runs
			// first to clear the timer, flags, canvas and pause button.
			if (isFirstStart) {
				isFirstStart = false;
				playerControl.stopItem();
				playerControl.initItem();
			} else {
				if (mediaPlayer != null) {
					// Re-attach the player to the recreated surface
					mediaPlayer.setDisplay(ui.getVideoHolder());
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			logger.fine("surfaceChanged");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			logger.fine("surfaceDestroyed");
		}
	}

	/**
	 * Player control implementation for video items
	 */
	private final class VideoPlayerControl implements MultiMediaPlayerControl {
		/**
		 * Callbacks waiting for the next preparation; initItem hands them to a new common listener
		 * and clears the list. The same Runnable object is added only once, but each new anonymous
		 * Runnable is a separate entry.
		 */
		private final List<Runnable> listeners = new ArrayList<Runnable>();

		@Override
		public void initItem() {
			logger.fine("initVideo");
			isVideoReadyToBePlayed = false;
			isVideoSizeKnown = false;
			videoWidth = 0;
			videoHeight = 0;
			try {
				mediaPlayer.reset();
				// create common listener
				final VideoPlayerCommonListener playerListener = new VideoPlayerCommonListener(listeners);
				// clear listeners from queue
				listeners.clear();
				mediaPlayer.setOnCompletionListener(playerListener);
				mediaPlayer.setOnPreparedListener(playerListener);
				mediaPlayer.setOnVideoSizeChangedListener(playerListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(videos.get(curIndex).getPath());
				// Synchronous prepare on the calling thread; the slider and times are refreshed
				// right after so the full time appears before play.
				mediaPlayer.prepare();
				progressComputation.updateProgress();
			} catch (IllegalArgumentException e) {
				logger.throwing(CLASS_NAME, "initVideo", e.getCause());
			} catch (IllegalStateException e) {
				logger.throwing(CLASS_NAME, "initVideo", e.getCause());
			} catch (IOException e) {
				// Only an IOException is shown to the user; argument and state errors are only
				// logged.
				Toast.makeText(activity, R.string.COM_UNALBE_PLAY_CONTENT_BECAUSE_ERROR, Toast.LENGTH_LONG).show();
				logger.throwing(CLASS_NAME, "initVideo", e.getCause());
			}
		}

		@Override
		public void playItem() {
			logger.fine("playVideo");
			ui.hideVideoThumb();
			// Playback needs audio focus on the music stream; if focus is refused nothing starts
			// and the pause button is not shown.
			if (videos.get(curIndex) != null && mediaPlayer != null) {
				// Request audio focus for playback
				int result =
						mAudioManager.requestAudioFocus(((CompanionApplication)activity.getApplication()).getAudioFocusListener(),
								AudioManager.STREAM_MUSIC, // Use the music stream.
								AudioManager.AUDIOFOCUS_GAIN);
				if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					// The pause button appears only when play() really started the player.
					if (play()) {
						ui.showPauseBtn();
					}
				} else {
					logger.warning("VideoPlayerControl::playItem requestAudioFocus Failed");
				}
			} else {
				logger.severe("Not correct initial data of Video");
			}
		}

		@Override
		public void pauseItem() {
			logger.fine("pauseVideo");
			// curProgress keeps the last polled position, so with polling stopped here the next
			// play() seeks back to where playback was paused.
			if (mediaPlayer != null) {
				handler.removeCallbacks(updateProgressTimer);
				mediaPlayer.pause();
				isMediaPaused = true;
				ui.hidePauseBtn();
			}
		}

		@Override
		public void stopItem() {
			logger.fine("stopVideo");
			// Clearing the ready flag makes play() refuse until the player is prepared again.
			if (mediaPlayer != null) {
				handler.removeCallbacks(updateProgressTimer);
				mediaPlayer.stop();
				isVideoSizeKnown = false;
				isVideoReadyToBePlayed = false;
				ui.clearVideoCanvas();
				ui.hidePauseBtn();
			}
		}

		@Override
		public void prevItem() {
			logger.fine("prevVideo");
			if (curIndex > 0) {
				curIndex--;

				refreshButtonsState();
				ui.resetProgress();
				curProgress = 0;
				stopItem();
				if (!isMediaPaused) {
					registerPreparedStateListener(new Runnable() {
						@Override
						public void run() {
							ui.hideVideoThumb();
							playItem();
						}
					});
				}
				initItem();
				ui.displayInfo(videos.get(curIndex).getName());
				initVideoThumb(videos.get(curIndex));
				// The thumb stays shown until the queued autoplay callback hides it.
				ui.showVideoThumb();
			} else {
				refreshButtonsState();
				logger.info("No prev items");
			}
		}

		@Override
		public void nextItem() {
			logger.fine("nextVideo");
			if (curIndex < videos.size() - 1) {
				curIndex++;

				refreshButtonsState();
				ui.resetProgress();
				curProgress = 0;
				stopItem();
				if (!isMediaPaused) {
					registerPreparedStateListener(new Runnable() {
						@Override
						public void run() {
							ui.hideVideoThumb();
							playItem();
						}
					});
				}
				initItem();
				ui.displayInfo(videos.get(curIndex).getName());
				initVideoThumb(videos.get(curIndex));
				ui.showVideoThumb();
			} else {
				refreshButtonsState();
				logger.info("No next items");
			}

		}

		/**
		 * Starts video-player Returns true on success
		 * 
		 * @return
		 */
		private boolean play() {
			// Before preparation it only posts the progress timer and returns false. A pending
			// seek is applied once: with curProgress 42000 the player seeks to 42000 and the field
			// becomes -1.
			RuntimeException exception = null;
			try {
				if (!isVideoReadyToBePlayed) {
					logger.fine("Video is not started");
					handler.post(updateProgressTimer);
					return false;
				}
				if (curProgress != -1) {
					mediaPlayer.seekTo(curProgress);
					curProgress = -1;
				}

				if (isVideoSizeKnown) {
					// With a known size the surface buffer is fixed to the video dimensions;
					// without one the player starts anyway.
					ui.getVideoHolder().setFixedSize(videoWidth, videoHeight);
				} else {
					logger.severe("Playing audio data only.");
				}
				mediaPlayer.setDisplay(ui.getVideoHolder());
				mediaPlayer.start();
				isMediaPaused = false;
				handler.postDelayed(updateProgressTimer, PROGRESS_UPDATING_INTERVAL);
				logger.fine("Video is playing");
			} catch (IllegalArgumentException e) {
				logger.throwing(CLASS_NAME, "playVideo", e.getCause());
				exception = e;
			} catch (IllegalStateException e) {
				logger.throwing(CLASS_NAME, "playVideo", e.getCause());
				exception = e;
			}
			// True only when start ran without an argument or state error.
			return exception == null;
		}

		@Override
		public void registerPreparedStateListener(Runnable listener) {
			// Ignores a Runnable object already queued, so one object is not run twice for the
			// same preparation.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Video common listener implementation
	 */
	public final class VideoPlayerCommonListener implements MediaPlayer.OnCompletionListener,
			MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

		/**
		 * Snapshot of the callbacks queued when the listener was built; null when none were
		 * queued, in which case nothing is ever posted.
		 */
		private Collection<Runnable> listeners;

		public VideoPlayerCommonListener(List<Runnable> listeners) {
			if (listeners != null && !listeners.isEmpty()) {
				this.listeners = new ArrayList<Runnable>(listeners);
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			logger.fine("onCompletion");
			handler.removeCallbacks(updateProgressTimer);
			curProgress = 0;
			ui.setProgressValue(0);
			ui.hidePauseBtn();
			ui.setRunTime(DEFAULT_DURATION);
			isMediaPaused = true;
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			logger.fine("onVideoSizeChanged: w=" + width + "; h=" + height);
			// A zero dimension still releases the prepared callbacks but leaves the size unknown,
			// so play() starts without fixing the surface size.
			if (width == 0 || height == 0) {
				logger.warning("Video size not determined.");
				notifyPreparedState();
				return;
			}
			videoWidth = width;
			videoHeight = height;
			findBestVideoSize();
			isVideoSizeKnown = true;
			notifyPreparedState();
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			logger.fine("onPrepared");
			isVideoReadyToBePlayed = true;
			notifyPreparedState();
		}

		private void notifyPreparedState() {
			// Fires only once the player is prepared; each callback is posted once and the
			// collection is cleared, so later size changes post nothing more.
			if (isVideoReadyToBePlayed && listeners != null) {
				for (Runnable callback : listeners) {
					handler.post(callback);
				}
				listeners.clear();
			}
		}

		/**
		 * Fits the video surface and thumb into the screen area above the controls, keeping the video proportions
		 * 
		 */
		private void findBestVideoSize() {
			// Fits the video into the screen minus the controls' height, centred. A 1920x1080
			// video (ratio 1.78) on a 1080x1920 screen with 200 px of controls gets 1080x1720
			// (ratio 0.63), so it fills the width: 1080x607. A 480x640 video (0.75) on 1920x960
			// fills the height: 720x960.
			if ((ui.getVideoSurface() != null) && (mediaPlayer != null)) {
				logger.info("findBestVideoSize");
				int videoWidth = mediaPlayer.getVideoWidth();
				int videoHeight = mediaPlayer.getVideoHeight();
				float videoProportion = (float) videoWidth / (float) videoHeight;

				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int screenHeight = metrics.heightPixels - ui.getControlsHeight();
				int screenWidth = metrics.widthPixels;
				float uiProportion = (float) screenWidth / (float) screenHeight;

				// The same layout params object is set on both the surface and the thumb, so the
				// thumb always covers exactly the video area.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ui.getVideoSurface().getLayoutParams();
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);

				if (videoProportion > uiProportion) {
					lp.width = screenWidth;
					lp.height = (int) ((float) screenWidth / videoProportion);
				} else {
					lp.width = (int) ((float) screenHeight * videoProportion);
					lp.height = screenHeight;
				}

				ui.getVideoSurface().setLayoutParams(lp);
				ui.getVideoSurface().requestLayout();
				ui.getVideoThumb().setLayoutParams(lp);
				ui.getVideoThumb().requestLayout();
			}
		}
	}

}
