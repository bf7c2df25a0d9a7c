/*
 * Shows a pageable list of local videos, plays the selected one in a single VideoView placed
 * behind the pager, and sends the current item to a TV either as an immediate push or as a queue
 * addition. The list comes from MediaController, chosen by the launching intent's "bucket" or
 * "order" extras, and the "index" extra picks the first page. reloadView rebuilds the handler,
 * list, buttons, seek bar, pager and video view on creation and on orientation change. The static
 * currentVideoPosition and the progress field carry playback state across those rebuilds. Sending
 * runs through createSendTask, which waits for or starts an app launch and channel connection
 * before running SendMessageTask off the UI thread.
 */
package com.samsung.multiscreen.views;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.channel.ChannelError;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.twonky.TwonkyController;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.util.VideoPlayerTimeUtils;
import com.samsung.multiscreen.views.custom.CustomShadowBuilder;
import com.samsung.multiscreen.views.custom.CustomToast;
import com.samsung.multiscreen.views.custom.CustomViewPager;
import com.samsung.multiscreen.views.fragments.GuideDetailFragment;
import com.samsung.multiscreen.views.fragments.VideoDetailFragment;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoDetail extends FragmentActivity implements
		ViewPager.OnPageChangeListener, CustomViewPager.VerticalSwipeCallback,
		SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener,
		VideoDetailFragment.VideoDatasourceProvider, MediaPlayer.OnPreparedListener {

	/**
	 * Last playback position in milliseconds. It is static, so it outlives a recreated activity
	 * instance. onPlayPause treats zero or less as "nothing loaded yet" and calls loadVideo before
	 * seeking.
	 */
	private static long currentVideoPosition;

	/**
	 * Seconds before the controls fade once playback starts. onPlayPause also uses it as the
	 * divisor in its short-video check.
	 */
	public static int TIME_TO_HIDE_CONTROLS = 5;

	private ViewPager viewPager;
	private TextView titleText;
	private TextView subTitleText;
	private View subTitleContainer;
	/**
	 * Videos behind the pager, refilled by every reloadView. The adapter's getCount and
	 * getMediaModelForPosition index it directly, so every page position must stay below its size.
	 */
	private List<Media> rawDatasource;
	private VideoView videoView;
	private RelativeLayout videoPanel;
	private MediaController mMediaController;
	private SeekBar seekBar;
	private TextView durationTextView;
	private TextView elapsedTextView;
	/**
	 * Created once and reused across reloads, so the fragments it has registered stay reachable by
	 * position.
	 */
	private VideDetailAdapter adapter;

	/**
	 * Index of the page the playback controls act on. It is set from the intent, by onPageSelected
	 * and by toogleFullScreen.
	 */
	private int currentItem = 0;
	/**
	 * Set by a long press and cleared at the end of every drag, so only drags started by
	 * onLongPressEvent can trigger a send.
	 */
	private boolean allowSend = false;
	/**
	 * True only between onResume and onPause; onConfigurationChanged ignores changes outside that
	 * window.
	 */
	private boolean enableConfigurationChange = false;
	/**
	 * Replaced by a new instance on every reloadView; the ticking runnable and
	 * stopProgressBarTimer use whichever instance is current.
	 */
	private MessageHandler mHandler;

	/**
	 * Refreshes the time labels and seek bar, then reposts itself every 100 ms until
	 * stopProgressBarTimer or a seek-bar touch removes it.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {

		public void run() {
			setTimeLabels();

			// set the timer to run again
			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Seek bar value written by setTimeLabels and restored by reloadView after a rebuild.
	 */
	private int progress = 0;
	/**
	 * Set when playback starts and cleared on pause. In portrait, initMedia hides the subtitle bar
	 * while this is true and the controls are hidden.
	 */
	private boolean hideSubtitle = false;
	/**
	 * Set when toogleFullScreen requests landscape. While it is true, Back leaves full screen
	 * instead of finishing the activity.
	 */
	private boolean fullScreenMode = false;

	Button playPause;
	Button prevBtn;
	Button nextBtn;

	/**
	 * Pending auto-hide countdown; it is cancelled before a new one starts and on every page
	 * change.
	 */
	CountDownTimer timer;
	public boolean showingControls = false;

	// Shared Preferences
	SharedPreferences prefs;

	/**
	 * Guide overlay fragment; close() persists its hideGuide flag.
	 */
	GuideDetailFragment guideDetailFragment;

	// Loading Task
	LoadingTask loader = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window-level listener sees every drag started by onLongPressEvent, so PushDragListener
		// can measure the drag's vertical travel.
		getWindow().getDecorView().setOnDragListener(new PushDragListener());

		setContentView(R.layout.video_detail_multiscreen);
		// Must be assigned before gotoGuide reads the hide-guide flag below.
		prefs = getSharedPreferences(Constants.APP_PREFERENCES,
				Context.MODE_PRIVATE);

		// Must exist before reloadView, which loads the list through getFilteredDataSource.
		mMediaController = new MediaController(this);

		currentItem = getIntent().getIntExtra("index", 0);
		// Builds every view and the player for currentItem; gotoGuide then lays the guide over
		// them.
		reloadView();

		gotoGuide();

	}

	@Override
	protected void onResume() {
		// Orientation changes are handled in place only while the activity is resumed.
		enableConfigurationChange = true;
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
		if (videoView != null) {
			videoView.destroyDrawingCache();
		}
		super.onResume();

	}


	@Override
	protected void onPause() {

		enableConfigurationChange = false;
		// Runs first so the position is saved and the progress ticks stop before playback is torn
		// down.
		pauseVideo();
		if (videoView != null) {
			videoView.destroyDrawingCache();
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
		}
		super.onPause();
		overridePendingTransition(R.anim.anim_enter_back,
				R.anim.anim_leave_back);
		// Removes the ticking runnable and any pending FADE_OUT message.
		stopProgressBarTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling the loader leads to its onCancelled, which reports an error to its callback
		// when one is set.
		if (loader != null) {
			loader.cancel(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * The "bucket" extra wins when present and non-null. Otherwise an "order" of "title" sorts by
	 * title, and any other value or a missing extra uses the default list. Example: order="date"
	 * with no bucket gives getMediaVideo().
	 */
	public List<Media> getFilteredDataSource() {
		List<Media> list = null;
		if (getIntent().hasExtra("bucket")
				&& getIntent().getStringExtra("bucket") != null) {
			String bucket = getIntent().getStringExtra("bucket");
			list = mMediaController.getVideosByBucket(bucket);
		} else {
			if (getIntent().hasExtra("order")
					&& getIntent().getStringExtra("order") != null) {
				if (getIntent().getStringExtra("order").equals("title")) {
					list = mMediaController.getMediaVideoOrderByTitle();
				} else {
					list = mMediaController.getMediaVideo();
				}
			} else {
				list = mMediaController.getMediaVideo();
			}
		}
		return list;
	}

	/**
	 * Refreshes the title texts, panel look and button states for one position. Views are looked
	 * up on each call because some may be absent in one orientation. Example with 3 videos:
	 * position 0 disables prev and enables next, position 2 does the reverse, position 1 enables
	 * both; a list of 0 or 1 disables both.
	 */
	public void initMedia(int position) {
		titleText = (TextView) findViewById(R.id.btn_image_multiscreen);
		subTitleText = (TextView) findViewById(R.id.video_title_multiscreen);
		subTitleContainer = findViewById(R.id.subtitle_buttons_multiscreen);
		// Throws when position is outside rawDatasource.
		subTitleText.setText(rawDatasource.get(position).name);
		View controlPanel = findViewById(R.id.control_buttons_multiscreen);
		int subTitleVisibility = View.VISIBLE;
		// Portrait clears the title bar, makes the control panel opaque and shows the subtitle bar
		// unless playback hid it. Landscape puts the name in the title, sets the panel to 0.75
		// alpha and removes the subtitle bar.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (titleText != null) {
				titleText.setText("");
			}
			if (controlPanel != null) {
				controlPanel.setAlpha(1);
			}
			subTitleVisibility = hideSubtitle && !showingControls ? View.INVISIBLE
					: View.VISIBLE;
			if (subTitleContainer != null) {
				subTitleContainer.setVisibility(subTitleVisibility);
			}
		} else {

			if (titleText != null) {
				titleText.setText(rawDatasource.get(position).name);
			}

			if (controlPanel != null) {
				controlPanel.setAlpha((float) 0.75);
			}
			if (subTitleContainer != null) {
				subTitleContainer.setVisibility(View.GONE);
			}
		}
		// Both buttons are enabled first, then the size and position rules below narrow them.
		enablePrevBtn(true);
		enableNextBtn(true);
		playPause.setEnabled(true);
		playPause.setActivated(true);
		// The icon follows the VideoView's actual state, not a stored flag.
		tooglePlayPause(isPlaying());

		if (rawDatasource.size() <= 1) {
			enablePrevBtn(false);
			enableNextBtn(false);
		} else {
			if (position <= 0) {
				enablePrevBtn(false);
				enableNextBtn(true);
			} else if (position >= rawDatasource.size() - 1) {
				enablePrevBtn(true);
				enableNextBtn(false);
			} else {
				enablePrevBtn(true);
				enableNextBtn(true);
			}
		}
	}

	/**
	 * The first tick runs 100 ms from now; each tick schedules the next.
	 */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	public void stopProgressBarTimer() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// A null token clears every callback and message on this handler, including a pending
		// FADE_OUT.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The content view is not re-inflated here. The guide fragment is replaced and the cached
	 * views are refreshed for the new orientation. If the video was playing, start() is called
	 * again so playback continues.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (enableConfigurationChange) {
			reloadGuide();
			reloadView();

			if (isPlaying() && adapter != null) {
				start();
			}

		}
	}

	private void reloadView() {
		// A fresh handler is created on each reload.
		mHandler = new MessageHandler(this);
		rawDatasource = getFilteredDataSource();

		// The buttons are looked up once and cached; initMedia uses all three, so they must be set
		// before it runs.
		if (playPause == null) {
			playPause = (Button) findViewById(R.id.pause_multiscreen);
		}

		if (prevBtn == null) {
			prevBtn = (Button) findViewById(R.id.rew_multiscreen);
		}

		if (nextBtn == null) {
			nextBtn = (Button) findViewById(R.id.ffwd_multiscreen);
		}

		initMedia(currentItem);

		if (adapter == null) {
			adapter = new VideDetailAdapter(getSupportFragmentManager());
		}

		// The seek bar is configured once with a black rectangular thumb and this activity as its
		// listener.
		if (seekBar == null) {
			seekBar = (SeekBar) this.findViewById(R.id.mediacontroller_progress);
			ShapeDrawable thumb = new ShapeDrawable(new RectShape());
			thumb.getPaint().setColor(Color.rgb(0, 0, 0));
			thumb.setIntrinsicHeight(-80);
			thumb.setIntrinsicWidth(30);

			seekBar.setThumb(thumb);
			seekBar.setOnSeekBarChangeListener(this);
		}

		// Restores the progress saved before a rebuild.
		seekBar.setProgress(progress);

		// The pager is set up once. The cast requires the layout's pager to be a CustomViewPager,
		// whose callback delivers swipe, tap and long-press events here.
		if (viewPager == null) {
			viewPager = (ViewPager) findViewById(R.id.pager);
			((CustomViewPager) viewPager).callback = this;
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);

			// The post defers the label update until after reloadView returns, by which time
			// durationTextView and elapsedTextView below have been looked up.
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					setTimeLabels();
				}
			});
		}

		viewPager.setCurrentItem(currentItem);

		if (durationTextView == null) {
			durationTextView = (TextView) findViewById(R.id.total_time_multiscreen);
		}

		if (elapsedTextView == null) {
			elapsedTextView = (TextView) findViewById(R.id.current_time_multiscreen);
		}


		// The full-screen button shows the minimize icon in landscape and the full-screen icon in
		// portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.video_fullscreen_btn)
					.setBackgroundResource(
							R.drawable.player_btn_minimize_selector_multiscreen);
		} else {

			findViewById(R.id.video_fullscreen_btn)
					.setBackgroundResource(
							R.drawable.player_btn_fullscreen_selector_multiscreen);
		}

		// initVideoView assigns videoPanel, so it must run before changeVideoLayout sets that
		// panel's layout params.
		initVideoView();
		changeVideoLayout();

		showMediaControllers();
	}

	/**
	 * The pager and the video panel share one params object, so they cover the same area. In
	 * portrait that area sits between the media controls and the button bar; in landscape it fills
	 * the parent.
	 */
	private void changeVideoLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			params.addRule(RelativeLayout.ABOVE, R.id.mediacontrols_multiscreen);
			params.addRule(RelativeLayout.BELOW,
					R.id.control_buttons_multiscreen);
		}
		viewPager.setLayoutParams(params);
		videoPanel.setLayoutParams(params);
	}

	/**
	 * Reads duration and position from the VideoView and stores the position in the static field.
	 * It then updates both labels, and records the seek bar percentage in progress so a reload can
	 * restore it.
	 */
	private void setTimeLabels() {
		long totalDuration = getDuration();
		currentVideoPosition = getCurrentPosition();
		// Displaying Total Duration time
		durationTextView.setText(VideoPlayerTimeUtils
				.milliSecondsToTimer(totalDuration));
		// Displaying time completed playing
		elapsedTextView.setText(""
				+ VideoPlayerTimeUtils.milliSecondsToTimer(currentVideoPosition));
		progress = VideoPlayerTimeUtils.getProgressPercentage(
				currentVideoPosition, totalDuration);
		// Updating progress bar
		seekBar.setProgress(progress);
	}

	/**
	 * Shows the pause icon while playing and the play icon otherwise.
	 */
	private void tooglePlayPause(boolean isPlaying) {
		if (isPlaying)
			playPause
					.setBackgroundResource(R.drawable.player_btn_pause_selector_multiscreen);
		else
			playPause
					.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
	}

	/**
	 * Enabled and activated are always set together, so the selector drawable matches whether the
	 * button is clickable.
	 */
	private void enableNextBtn(boolean enable) {
		nextBtn.setEnabled(enable);
		nextBtn.setActivated(enable);
	}

	private void enablePrevBtn(boolean enable) {
		prevBtn.setEnabled(enable);
		prevBtn.setActivated(enable);
	}

	// Button Bar pressed
	public void onBack(View v) {
		// Routed through onBackPressed so the button leaves full screen the same way the Back key
		// does.
		onBackPressed();
	}

	/**
	 * While in full screen, Back rotates back to portrait instead of leaving the activity.
	 */
	@Override
	public void onBackPressed() {
		if (fullScreenMode)
			toogleFullScreen();
		else
			super.onBackPressed();
	}

	/**
	 * Pausing stores the position and marks the subtitle bar as visible again. Resuming loads the
	 * URI if no position is saved, seeks to the saved position, starts playback and starts the
	 * progress ticks.
	 */
	public void onPlayPause(View view) {
		if (isPlaying()) {
			currentVideoPosition = getCurrentPosition();
			pause();
			tooglePlayPause(false);
			hideSubtitle = false;
		} else {
			if (currentVideoPosition <= 0) {
				loadVideo();
			}
			seekTo((int) currentVideoPosition);
			start();
			updateProgressBar();

			long totalDuration = getDuration();
			// Integer division makes this fire only for clips shorter than 25000 ms when the value
			// is 5. Example: 24999 / 5000 = 4 and 5 > 4, so a 5 s auto-hide starts; 25000 / 5000 =
			// 5, so no timer starts.
			if (TIME_TO_HIDE_CONTROLS > (int) (totalDuration / (TIME_TO_HIDE_CONTROLS * 1000))) {
				hideControlAfterTime(TIME_TO_HIDE_CONTROLS);
			}
			tooglePlayPause(true);
			hideSubtitle = true;
		}

	}

	/**
	 * Pauses only when the current page's fragment is found, but resets the play icon whenever an
	 * adapter exists. Progress ticks stop in every case.
	 */
	private void pauseVideo() {
		if (adapter != null && currentItem >= 0) {
			VideoDetailFragment videoView = (VideoDetailFragment) adapter
					.getFragment(currentItem);
			if (videoView != null) {
				currentVideoPosition = getCurrentPosition();
				pause();
			}
			playPause
					.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
		}
		stopProgressBarTimer();
	}

	/**
	 * Cancelling any earlier countdown keeps at most one pending. Ticks are ignored; only the
	 * finish hides the controls. Example: 5 gives a 5000 ms countdown.
	 */
	private void hideControlAfterTime(int timeInSecs) {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new CountDownTimer(timeInSecs * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				hideControlsEffectStart();
			}
		}.start();
	}

	/**
	 * Moves the pager forward one page; onPageSelected then does the per-page work.
	 */
	public void onNext(View view) {
		if (viewPager.getCurrentItem() < rawDatasource.size()) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}

	public void onPrew(View view) {
		if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}

	public void onToggleFullScreen(View view) {
		toogleFullScreen();
	}

	/**
	 * Records the current page and position, queues a fade of the controls in 20 ms, and requests
	 * the opposite orientation. The resulting configuration change goes through
	 * onConfigurationChanged, which rebuilds the layout.
	 */
	public void toogleFullScreen() {
		VideoDetailFragment currentPage = (VideoDetailFragment) adapter
				.getFragment(viewPager.getCurrentItem());
		this.currentItem = viewPager.getCurrentItem();
		if (currentPage != null) {
			currentVideoPosition = getCurrentPosition();
		}

		// Hide Control Panels
		android.os.Message msg = mHandler.obtainMessage(
				MessageHandler.FADE_OUT);
		// Removing earlier FADE_OUT messages first leaves exactly one queued.
		mHandler.removeMessages(MessageHandler.FADE_OUT);
		mHandler.sendMessageDelayed(msg, 20);
		showingControls = false;

		// The current orientation decides the direction: landscape goes back to portrait and
		// leaves full screen; portrait goes to landscape and enters full screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			findViewById(R.id.video_fullscreen_btn)
					.setBackgroundResource(
							R.drawable.player_btn_fullscreen_selector_multiscreen);
			fullScreenMode = false;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			findViewById(R.id.video_fullscreen_btn)
					.setBackgroundResource(
							R.drawable.player_btn_minimize_selector_multiscreen);
			fullScreenMode = true;
		}
	}

	// End Button Bar pressed

	@Override
	public void onPageScrollStateChanged(int state) {
		// Starting a drag between pages brings the controls back.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			showMediaControllers();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Selecting a page cancels the auto-hide. For each neighbour whose fragment is found,
		// playback stops, a new VideoView replaces the old one and that neighbour shows its
		// preview again. As a result, changing page stops the video that was playing.
		currentItem = position;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if ((position - 1) >= 0) {
			VideoDetailFragment vFragment = (VideoDetailFragment) adapter
					.getFragment(position - 1);
			if (vFragment != null) {
				stopMedia();
				// After stopPlayback the view is no longer playing, so initVideoView builds a
				// fresh VideoView in the panel.
				initVideoView();
				vFragment.showPreview();
			}
		}

		if ((position + 1) < adapter.getCount()) {
			VideoDetailFragment vFragment = (VideoDetailFragment) adapter
					.getFragment(position + 1);
			if (vFragment != null) {
				stopMedia();
				initVideoView();
				vFragment.showPreview();
			}
		}

		tooglePlayPause(false);
		// Labels refresh after the post, so they read the new player state.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				setTimeLabels();
			}
		});

		// Updates the texts and navigation buttons for the newly selected position.
		initMedia(position);
	}

	/**
	 * Slides the page's capture view upward. When the animation ends, the current item is pushed
	 * to the TV.
	 */
	@Override
	public void onVerticalSwipe(int index) {
		VideoDetailFragment vFragment = (VideoDetailFragment) adapter
				.getFragment(index);
		View v = vFragment.getView().findViewById(
				R.id.screencap_animate_multiscreen);
		Animation slideUp = AnimationUtils.loadAnimation(this,
				R.anim.slide_up_multiscreen);
		slideUp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				send(null);
				// Reselects the current page on the next pass of the message loop, and only when
				// it is not the first page.
				if (viewPager.getCurrentItem() > 0) {
					viewPager.post(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(
									viewPager.getCurrentItem(), true);
						}
					});
				}

			}
		});

		v.startAnimation(slideUp);
	}

	public void animateUp() {

	}
	/**
	 * Dragging the thumb does not seek; the seek happens once in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// remove message Handler from updating progress bar
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * Converts the thumb position to milliseconds of the current duration, seeks there and
	 * restarts the ticks. Removing the runnable first keeps only one tick chain running.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = (int) getDuration();
		int currentPosition = VideoPlayerTimeUtils.progressToTimer(
				seekBar.getProgress(), totalDuration);

		// forward or backward to certain seconds
		seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	/**
	 * Push: asks the TV to play the current item now.
	 */
	public void send(View v) {
		createSendTask(true);
	}

	/**
	 * Queue: appends the current item to the TV queue instead of playing it.
	 */
	public void addQueue(View v) {
		createSendTask(false);
	}

	/**
	 * Has three paths. If a launch is already running, a LoadingTask waits for it and then
	 * retries, connecting first when no channel is available. If nothing is launching and no
	 * channel exists, the app is launched and connected, then the message is sent. Otherwise the
	 * message is sent at once. Every error path ends in the Smart Hub alert.
	 */
	private void createSendTask(final boolean isPush) {
		if (MultiScreenController.getInstance().isLaunchingApp()) {
			if (loader != null) {
				loader.cancel(true);
			}
			MultiScreenController.getInstance().setLaunchingApp(true);
			loader = new LoadingTask();
			loader.callback = new com.samsung.multiscreen.controllers.Callback() {

				@Override
				public void onSuccess() {
					if (MultiScreenController.getInstance()
							.isChannelAvailable()) {
						// By now the launch has finished, so this recursive call takes the else
						// branch and sends.
						createSendTask(isPush);
					} else {
						connectToChannel(new com.samsung.multiscreen.controllers.Callback() {

							@Override
							public void onSuccess() {
								createSendTask(isPush);
							}

							@Override
							public void onError(Object error) {
								showSetSmartHubInstalled();
							}
						});
					}

				}

				@Override
				public void onError(Object error) {
					showSetSmartHubInstalled();
				}
			};
			loader.execute((Void[]) null);
		} else {

			if (!MultiScreenController.getInstance().isLaunchingApp()
					&& !MultiScreenController.getInstance()
							.isChannelAvailable()) {
				if (loader != null) {
					loader.cancel(true);
				}
				// Marks a launch as running before LoadingTask starts, so its poll loop keeps the
				// dialog up until the flag is cleared.
				MultiScreenController.getInstance().setLaunchingApp(true);
				loader = new LoadingTask();
				// This loader has no callback, so it only shows the waiting dialog; the send
				// itself runs from launchAndConnect's callback.
				loader.execute((Void[]) null);

				launchAndConnect(new com.samsung.multiscreen.controllers.Callback() {

					@Override
					public void onSuccess() {
						sendMessage(isPush);
					}

					@Override
					public void onError(Object error) {
						showSetSmartHubInstalled();
					}
				});

			} else {
				sendMessage(isPush);
			}
		}

	}

	/**
	 * Runs the send on a background task, because SendMessageTask builds URIs and talks to the
	 * controllers.
	 */
	private void sendMessage(boolean isPush) {
		SendMessageTask task = new SendMessageTask();
		task.isPush = isPush;
		task.execute((Void[]) null);
	}

	/**
	 * Launching and connect.
	 * 
	 * @param callback
	 *            Callback object to notify the completion status
	 */
	public void launchAndConnect(
			final com.samsung.multiscreen.controllers.Callback callback) {
		// Passes the activity by WeakReference. On a successful launch it connects to the channel;
		// launch errors are forwarded when a callback is given.
		MultiScreenController.getInstance().launchApp(
				new WeakReference<>(this),
				new com.samsung.multiscreen.controllers.Callback() {
					@Override
					public void onSuccess() {
						connectToChannel(callback);
					}

					@Override
					public void onError(Object error) {
						if (callback != null) {
							callback.onError(error);
						}
					}
				}, Constants.APPLICATION_LAUNCH_TIMEOUT);
	}

	/**
	 * attempt to connect to the channel.
	 * 
	 */
	private void connectToChannel(
			final com.samsung.multiscreen.controllers.Callback callback) {
		// Acts only when there is no channel or it is disconnected. After connecting, it refreshes
		// the queue and sends the stored speed and effect settings before reporting success.
		Channel channel = MultiScreenController.getInstance().getChannel();
		if (channel == null || !channel.isConnected()) {
			MultiScreenController.getInstance().connectToChannel(
					new com.samsung.multiscreen.controllers.Callback() {

						@Override
						public void onSuccess() {
							MultiScreenController.getInstance()
									.retrieveQueue();
							sendSpeed();
							sendEffect();
							if (callback != null) {
								callback.onSuccess();
							}
						}

						@Override
						public void onError(Object error) {
							if (callback != null) {
								callback.onError(error);
							}
						}
					});
		}
	}

	/**
	 * Sends the saved queue speed, or its default, lowercased with the device locale; a null or
	 * empty value is not sent.
	 */
	protected void sendSpeed() {
		SharedPreferences prefs = getSharedPreferences(
				Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
		String speed = prefs.getString(Constants.PREF_QUEUE_SPEED,
				Constants.PREF_DEFAULT_QUEUE_SPEED);
		if (speed != null && speed.length() > 0) {
			Locale currentLocale = getResources().getConfiguration().locale;
			String key = Constants.SETTING_KEY_QUEUE_SPEED;
			MultiScreenController.getInstance().sendConfigValue(key,
					speed.toLowerCase(currentLocale));
		}

	}

	/**
	 * Same as sendSpeed, but for the saved queue transition effect.
	 */
	protected void sendEffect() {
		SharedPreferences prefs = getSharedPreferences(
				Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
		String speed = prefs.getString(Constants.PREF_QUEUE_EFFECT,
				Constants.PREF_DEFAULT_QUEUE_EFFECT);
		if (speed != null && speed.length() > 0) {
			Locale currentLocale = getResources().getConfiguration().locale;
			String key = Constants.SETTING_KEY_QUEUE_EFFECT;
			MultiScreenController.getInstance().sendConfigValue(key,
					speed.toLowerCase(currentLocale));
		}
	}

	/**
	 * Shows a modal progress dialog while polling the shared launching flag. On success it calls
	 * callback.onSuccess; on a timeout or cancellation it calls callback.onError.
	 */
	private class LoadingTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		public com.samsung.multiscreen.controllers.Callback callback;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(VideoDetail.this);
			// Not cancelable, so the dialog stays up until the task ends.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.dialogue_message));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			int count = 0;
			while (MultiScreenController.getInstance().isLaunchingApp()) {
				try {
					Thread.sleep(100);
					count += 100;
					// count grows by the 100 ms slept each pass, so it is compared to the timeout
					// in milliseconds.
					if (count > Constants.APPLICATION_LAUNCH_TIMEOUT) {
						// timed out waiting for the launch
						cancel(true);
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * The dialog is dismissed only while the activity is not finishing. The callback then gets
		 * a 503 ChannelError, which createSendTask turns into the Smart Hub alert.
		 */
		@Override
		protected void onCancelled() {
			if (!(VideoDetail.this.isFinishing())) {
				progressDialog.dismiss();
			}
			super.onCancelled();
			if (this.callback != null) {
				this.callback.onError(new ChannelError(503, "Couldn't send message"));
			}
		}

		/**
		 * The launch finished within the timeout, so the callback may retry the send.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (!(VideoDetail.this.isFinishing())) {
				progressDialog.dismiss();
			}
			super.onPostExecute(result);
			if (this.callback != null) {
				this.callback.onSuccess();
			}
		}

	}

	/**
	 * Show an alert when the smart hub application is not installed.
	 * 
	 */
	private void showSetSmartHubInstalled() {
		// Opens the Message activity, passing the title and text as "title" and "message" extras.
		String title = this.getString(R.string.alert_setup_smarthub_title);
		String message = this.getString(R.string.alert_setup_smarthub_message);
		Intent intent = new Intent(this, Message.class);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		startActivity(intent);
	}

	/**
	 * Called from the background send task. The streamability check runs on the UI thread, and a
	 * ratio above TwonkyController.LIMIT_STREAMABLE_SUCCESS shows the slow-network toast.
	 */
	private void evaluateNetworkSpeedForVideo(final String mediaPath) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				double streamRatio = TwonkyController.getInstance(
						VideoDetail.this).isStreamableForMediaItemAtPath(
						mediaPath, VideoDetail.this);
				if (streamRatio > TwonkyController.LIMIT_STREAMABLE_SUCCESS) {

					CustomToast customToast = new CustomToast(VideoDetail.this,
							getString(R.string.alert_slow_network));
					customToast.show();
				}
			}
		});
	}

	/**
	 * Posted to the UI thread because SendMessageTask calls it from its background thread.
	 */
	private void showDuplicateContentMessage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomToast customToast = new CustomToast(VideoDetail.this,
						getString(R.string.alert_duplicated_content));
				customToast.show();
			}
		});

	}

	/**
	 * When a clip ends, the play icon returns and the controls reappear.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		tooglePlayPause(false);
		showMediaControllers();
	}

	/**
	 * Fragments read their media through this; it throws for an out-of-range position.
	 */
	@Override
	public Media getMediaModelForPosition(int position) {
		return rawDatasource.get(position);
	}


	@Override
	public void toogleControllers() {
		if (!showingControls) {
			showMediaControllers();
		} else {
			hideControlsEffectStart();
		}

	}

	/**
	 * The subtitle bar is shown only in portrait. A fade message that is already queued is not
	 * cancelled here.
	 */
	private void showMediaControllers() {
		findViewById(R.id.mediacontrols_multiscreen).setVisibility(View.VISIBLE);

		View subButtons = findViewById(R.id.subtitle_buttons_multiscreen);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (subButtons != null) {
				subButtons.setVisibility(View.VISIBLE);
			}
		} else {
			if (subButtons != null) {
				subButtons.setVisibility(View.GONE);
			}
		}

		findViewById(R.id.control_buttons_multiscreen).setVisibility(View.VISIBLE);
		showingControls = true;
	}

	/**
	 * Queues the fade 20 ms ahead and clears showingControls at once, even though the views hide
	 * only when MessageHandler runs.
	 */
	private void hideControlsEffectStart() {
		android.os.Message msg = mHandler.obtainMessage(
				MessageHandler.FADE_OUT);
		mHandler.removeMessages(MessageHandler.FADE_OUT);
		mHandler.sendMessageDelayed(msg, 20);
		showingControls = false;
	}

	/**
	 * Called by MessageHandler on FADE_OUT; the subtitle bar may be absent from the layout.
	 */
	public void hideMediaControllers() {
		findViewById(R.id.mediacontrols_multiscreen).setVisibility(View.GONE);
		View subButton = findViewById(R.id.subtitle_buttons_multiscreen);
		if (subButton != null) {
			subButton.setVisibility(View.GONE);
		}
		findViewById(R.id.control_buttons_multiscreen).setVisibility(View.GONE);
	}


	@Override
	public void onSingleTapEvent(int index) {
		toogleControllers();
	}

	/**
	 * Shows the guide fragment unless the saved preference hides it. It uses the platform
	 * FragmentManager, not the support one used by the pager. Nothing happens when the layout has
	 * no guide frame.
	 */
	protected void gotoGuide() {
		boolean hideGuide = prefs.getBoolean(
				Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, false);
		guideFrame = (FrameLayout) findViewById(R.id.guide_detail_fragment);
		if (guideFrame != null) {
			if (!hideGuide) {
				guideFrame.setVisibility(View.VISIBLE);
				guideDetailFragment = new GuideDetailFragment();
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.guide_detail_fragment,
						guideDetailFragment);
				transaction.commit();
			} else {
				guideFrame.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaces the guide fragment regardless of the preference and leaves the frame's visibility
	 * as it was.
	 */
	protected void reloadGuide() {
		guideDetailFragment = new GuideDetailFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.guide_detail_fragment, guideDetailFragment);
		transaction.commit();
	}

	/**
	 * Saves the fragment's hideGuide flag, or false when there is no fragment, then hides the
	 * frame. The flag decides whether gotoGuide shows the guide again next time.
	 */
	public void close(View v) {
		SharedPreferences.Editor editor = prefs.edit();
		boolean hideGuide = (guideDetailFragment != null) ? guideDetailFragment.hideGuide
				: false;
		editor.putBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, hideGuide);
		editor.commit();
		if (guideFrame != null) {
			guideFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips the fragment's hide flag and redraws its check state; nothing is saved until close().
	 */
	public void toogleGuide(View v) {
		if (guideDetailFragment != null) {
			guideDetailFragment.hideGuide = !guideDetailFragment.hideGuide;
			guideDetailFragment
					.switchInvalidateDrawable(guideDetailFragment.hideGuide);
		}
	}

	/**
	 * Null when the current layout has no guide frame.
	 */
	FrameLayout guideFrame;

	@Override
	public void onLongPressEvent(int index) {
		// Starts a drag whose clip holds the media id as text, followed by the capture view's x
		// and y as strings. The view itself is the local state. allowSend lets PushDragListener
		// send when the drag ends.
		VideoDetailFragment vFragment = (VideoDetailFragment) adapter
				.getFragment(index);
		View v = vFragment.getView().findViewById(
				R.id.screencap_animate_multiscreen);
		ClipData data = ClipData.newPlainText("id",
				Integer.toString(rawDatasource.get(index).id));

		data.addItem(new ClipData.Item("" + v.getX()));
		data.addItem(new ClipData.Item("" + v.getY()));
		CustomShadowBuilder shadow = new CustomShadowBuilder(v);
		v.startDrag(data, shadow, v, 0);
		allowSend = true;
	}

	/**
	 * Records y when a drag starts and again on a drop or exit. At the end it computes dy = yf -
	 * y0. Example: y0 = 600, yf = 500 gives dy = -100, below -50, so an upward drag started by a
	 * long press pushes the item.
	 */
	class PushDragListener implements View.OnDragListener {


		float y0 = 0;
		float yf = 0;

		@Override
		public boolean onDrag(View v, DragEvent event) {
			if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
				y0 = event.getY();
			} else if (event.getAction() == DragEvent.ACTION_DROP) {
				yf = event.getY();
			} else if (event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
				yf = event.getY();
			} else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
				float dy = (yf - y0);
				// Resetting both values keeps one drag's coordinates from leaking into the next.
				y0 = 0;
				yf = 0;
				if (dy < -50 && allowSend) {
					send(null);
				}
				allowSend = false;
			}
			return false;
		}
	}

	/**
	 * Static, holding the activity through a WeakReference, so queued messages do not keep a
	 * destroyed activity alive. FADE_OUT hides the controls only if the activity still exists;
	 * other message codes are ignored.
	 */
	private static class MessageHandler extends Handler {

		private static final int FADE_OUT = 1;

		private final WeakReference<VideoDetail> mVideoDetail;

		MessageHandler(VideoDetail mDetail) {
			// The no-argument Handler binds to the calling thread's looper; reloadView creates it
			// on the UI thread.
			super();
			mVideoDetail = new WeakReference<VideoDetail>(mDetail);
		}

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case FADE_OUT:
				VideoDetail vDetail = mVideoDetail.get();
				if (vDetail != null) {
					vDetail.hideMediaControllers();
				}

				break;
			}
		}
	}

	/**
	 * The panel is looked up once. A new VideoView replaces the old one unless the existing one is
	 * playing, so a rebuild during playback keeps the same player. Each new view reports
	 * completion and preparation to this activity.
	 */
	private void initVideoView() {
		if (videoPanel == null) {
			videoPanel = (RelativeLayout) findViewById(R.id.video_view_panel);
		}
		if (videoView == null || !isPlaying()) {
			videoView = new VideoView(this);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(params);
			videoView.setOnCompletionListener(this);
			videoView.setOnPreparedListener(this);
			// The panel is emptied first so it holds a single VideoView.
			videoPanel.removeAllViews();
			videoPanel.addView(videoView);
		}
	}

	public void start() {
		// Focus is requested before start so the view receives key events.
		videoView.requestFocus();
		videoView.start();
	}

	public void pause() {
		videoView.pause();
	}

	public void stopMedia() {
		videoView.stopPlayback();
	}

	public boolean isPlaying() {
		// Null-safe, unlike the other wrappers, which assume initVideoView has run.
		return (videoView != null && videoView.isPlaying());
	}

	public long getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public long getDuration() {
		return videoView.getDuration();
	}

	public void seekTo(int msec) {
		videoView.seekTo(msec);
	}

	/**
	 * Once the player is ready, the current page's preview image is hidden so the video shows.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		VideoDetailFragment vFragment = (VideoDetailFragment) adapter.getFragment(currentItem);
		if (vFragment != null) {
			vFragment.hidePreview();
		}
	}


	/**
	 * Points the player at the current item's path; onPrepared fires when it is ready.
	 */
	public void loadVideo() {
		Media model = rawDatasource.get(currentItem);
		videoView.setVideoURI(Uri.parse(model.path));
	}

	// SENDMESSAGETASK
	public class SendMessageTask extends AsyncTask<Void, Void, Void> {

		/**
		 * True sends a push; false adds the item to the queue.
		 */
		public boolean isPush = false;

		@Override
		protected Void doInBackground(Void... arg0) {
			// Both branches look up the pager's current media, fetch its QueueItem by id and turn
			// the local path into thumbnail and stream URIs. A push plays the item and checks the
			// network speed. A queue request adds the item only if its URI is not already queued;
			// otherwise it shows the duplicate toast.
			if (isPush) {

				Media media =
						rawDatasource.get(viewPager.getCurrentItem());
				QueueItem data = mMediaController.getVideo(media.id);
				// The thumbnail must be derived before the next line overwrites data.path with the
				// URI.
				data.thumb = TwonkyController.getInstance(VideoDetail.this)
						.getThumbnailURIFromPath(data.path);
				data.path = TwonkyController.getURIFromPath(data.path);

				MultiScreenController.getInstance().pushMedia(data);

				// media.path still holds the local path, since only data.path was changed.
				evaluateNetworkSpeedForVideo(media.path);

			} else {
				Media media =
						rawDatasource.get(viewPager.getCurrentItem());
				QueueItem data = mMediaController.getVideo(media.id);
				data.thumb = TwonkyController.getInstance(VideoDetail.this)
						.getThumbnailURIFromPath(data.path);
				data.path = TwonkyController.getURIFromPath(data.path);

				if (MultiScreenController.getInstance().isNotInQueue(data.path)) {
					MultiScreenController
							.getInstance().addToQueue(
									Arrays.asList(data));
				} else {
					showDuplicateContentMessage();
				}
			}
			return null;
		}

	}

	// ADAPTER
	private class VideDetailAdapter extends FragmentPagerAdapter {

		private FragmentManager mFragmentManager;
		/**
		 * Maps each position to the tag its fragment received when instantiated; getFragment uses
		 * it to find fragments through the FragmentManager.
		 */
		private Map<Integer, String> mFragmentTags;
		/**
		 * Filled by getItem and emptied by destroyItem; getFragment does not read it.
		 */
		SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

		public VideDetailAdapter(FragmentManager fm) {
			super(fm);
			mFragmentManager = fm;
			mFragmentTags = new HashMap<Integer, String>();
		}

		/**
		 * Each new page fragment gets its position as the "position" argument and this activity as
		 * its completion callback.
		 */
		@Override
		public Fragment getItem(int position) {

			VideoDetailFragment fragment = new VideoDetailFragment();
			fragment.onCompletionCallback = VideoDetail.this;

			Bundle b = new Bundle();
			b.putInt("position", position);
			fragment.setArguments(b);
			registeredFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows rawDatasource, which reloadView refills.
			return rawDatasource.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The super call returns either the existing fragment or a new one from getItem;
			// either way its tag is recorded.
			Object obj = super.instantiateItem(container, position);
			if (obj instanceof Fragment) {
				Fragment f = (Fragment) obj;
				String tag = f.getTag();
				mFragmentTags.put(position, tag);
			}
			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// mFragmentTags keeps its entry, so getFragment can still resolve this position
			// through the FragmentManager.
			registeredFragments.remove(position);
			super.destroyItem(container, position, object);
		}

		public Fragment getFragment(int position) {
			String tag = mFragmentTags.get(position);
			// Null for a position that has never been instantiated.
			if (tag == null)
				return null;
			return mFragmentManager.findFragmentByTag(tag);
		}
	}

	/**
	 * Playback operations with the same signatures as this activity's start, pause, stopMedia,
	 * isPlaying, getCurrentPosition, getDuration and seekTo wrappers.
	 */
	public interface Playable {
		void start();

		void pause();

		void stopMedia();

		boolean isPlaying();

		long getCurrentPosition();

		long getDuration();

		void seekTo(int pos);
	}
}
