/*
 * Plays the songs of a filtered audio list locally, one pager page per song, and can push the
 * current song to a remote screen or add it to that screen's queue. onCreate builds the song list
 * from the intent extras and keeps three copies of it; the pager page index picks the song in the
 * list that is currently active. Selecting a page always goes through initMedia, which resets the
 * MediaPlayer, prepares the chosen file and updates the controls. A handler task refreshes the
 * time labels and seek bar every 100 ms. Remote sends first make sure the receiving app is
 * launched and its channel connected, then run a background task.
 */
package com.samsung.multiscreen.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.View;
import android.view.View.OnDragListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.channel.ChannelError;
import com.samsung.multiscreen.controllers.Callback;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Audio;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.twonky.TwonkyController;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.util.VideoPlayerTimeUtils;
import com.samsung.multiscreen.views.custom.CustomShadowBuilder;
import com.samsung.multiscreen.views.custom.CustomToast;
import com.samsung.multiscreen.views.custom.CustomViewPager;
import com.samsung.multiscreen.views.fragments.GuideDetailFragment;
import com.samsung.multiscreen.views.fragments.MusicDetailFragment;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MusicDetail extends FragmentActivity implements ViewPager.OnPageChangeListener, CustomViewPager.VerticalSwipeCallback, MediaPlayer.OnCompletionListener,  SeekBar.OnSeekBarChangeListener, MusicDetailFragment.DataSourceMediaProvider{
	/**
	 * Each page index is also the index into targetDataSource, and getMediaIndex reports it to the
	 * fragments.
	 */
	private ViewPager viewPager;
	private MusicDetailAdapter adapter;
	
	/**
	 * Songs in the order the pager was built with; its size is the page count and the bound for
	 * the prev and next buttons.
	 */
	private List<Media> rawDatasource;
	private List<Media> orderedDataSource;
	private List<Media> shuffledDatasource;
	/**
	 * The list that playback and the fragments read. onShuffle refills it in place from
	 * orderedDataSource or shuffledDatasource, so the same list object is kept throughout.
	 */
	private List<Media> targetDataSource;
	
	private TextView elapsedTextView;
	private TextView durationTextView;
	private TextView songTitle;
	private TextView artistName;
	private TextView albumName;
	private SeekBar seekBar;

	private MediaController mMediaController;
	private MediaPlayer mMediaPlayer;
	private AudioManager mAudioManager;
	/**
	 * Set only by onCompletion; the next initMedia starts playback by itself and then clears the
	 * flag, so manual page changes load a song without playing it.
	 */
	private boolean autoplay = false;
	/**
	 * Armed by a long press and cleared when the drag ends, so only drags begun on the album art
	 * can trigger a push.
	 */
	private boolean allowSend = false;
	/**
	 * True only between onResume and onPause, so the guide is rebuilt on a configuration change
	 * only while the activity is in the foreground.
	 */
	private boolean enableConfigurationChange = false;
	/**
	 * Set as a side effect of getFilteredDataSource, so it must be read only after that call.
	 */
	private boolean needsReorder;
	
	/**
	 * Repeat modes cycle OFF, ONE, ALL in onRepeat; onCompletion reads them.
	 */
	private final int REPEAT_STATUS_OFF = 0;
	private final int REPEAT_STATUS_ONE = 1;
	private final int REPEAT_STATUS_ALL = 2;
	private int repeatStatus;
	private boolean shuffleStatus;
	private Handler mHandler = new Handler();
	
	/**
	 * Kept in a field so the posted runnable in onCreate can read the start index after onCreate
	 * returns.
	 */
	private int initialSelectedIndex;
	/* Media Control  */
	Button playPause;
	Button prevBtn;
	Button nextBtn;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.music_detail_multiscreen);
		// The drag listener sits on the decor view so it sees drag events across the whole window,
		// not just on the album picture.
		getWindow().getDecorView().setOnDragListener(new PushDragListener());
		
		playPause = (Button) findViewById(R.id.pause_multiscreen);
		prevBtn = (Button) findViewById(R.id.rew_multiscreen);
		nextBtn = (Button) findViewById(R.id.ffwd_multiscreen);
		playPause.setEnabled(true);
		playPause.setActivated(true);
		
		// prefs must be assigned before gotoGuide, which reads the hide-guide flag from it.
		prefs = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
		
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mMediaController = new MediaController(this);
		
		seekBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
		seekBar.setOnSeekBarChangeListener(this);
		// When the resource says the layout does not support both orientations, the screen is
		// locked to portrait.
		if(!getResources().getBoolean(R.bool.audio_detail_both_orientation_multiscreen)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		gotoGuide();
		
		ShapeDrawable thumb  = new ShapeDrawable(new RectShape());
		thumb.getPaint().setColor(Color.rgb(0, 0, 0));
		thumb.setIntrinsicHeight(-80);
		thumb.setIntrinsicWidth(30);
		
		seekBar.setThumb(thumb);
		durationTextView = (TextView) findViewById(R.id.total_time_multiscreen);
		elapsedTextView = (TextView)findViewById(R.id.current_time_multiscreen);
		songTitle = (TextView) findViewById(R.id.song_title_multiscreen);
		albumName = (TextView) findViewById(R.id.album_name_multiscreen);
		artistName = (TextView) findViewById(R.id.artist_name_multiscreen);
		
		// getFilteredDataSource also sets needsReorder, which is why the check below follows this
		// call.
		rawDatasource = getFilteredDataSource();
		
		if(needsReorder) {
			reorderDataSource();	
		}
		
		seekBar.setProgress(0);
		seekBar.setMax(100);
		
		// Three lists with the same songs: orderedDataSource keeps the sorted order,
		// shuffledDatasource is shuffled once here, and targetDataSource starts ordered. Toggling
		// shuffle swaps between the same two orders, so a second shuffle gives the same sequence
		// again.
		orderedDataSource = new ArrayList<Media>();
		shuffledDatasource = new ArrayList<Media>();
		targetDataSource = new ArrayList<Media>(); 
		
		viewPager = (ViewPager)findViewById(R.id.pager);
		((CustomViewPager) viewPager).callback = this;
		
		adapter = new MusicDetailAdapter(getSupportFragmentManager());

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		
		int index = getIntent().getIntExtra("index", 0);
		
		targetDataSource.addAll(rawDatasource);
		shuffledDatasource.addAll(rawDatasource);
		orderedDataSource.addAll(rawDatasource);
		shuffleArray(shuffledDatasource);
		
		initialSelectedIndex = index;
		// Posting waits until the pager has laid out and instantiated its first pages, so
		// adapter.getFragment can find the fragments by tag.
		viewPager.post(new Runnable() {
			
			@Override
			public void run() {
				

				// At index 0 the pager is already on that page, so setCurrentItem would not fire
				// onPageSelected; the fragment and player are set up directly. For other indexes
				// the pager is moved there and the media is loaded.
				if(initialSelectedIndex == 0) {
					MusicDetailFragment vFragment = (MusicDetailFragment) adapter.getFragment(initialSelectedIndex);
					vFragment.configure((Audio)targetDataSource.get(initialSelectedIndex));
					initMedia(initialSelectedIndex);
				} else {
					MusicDetailFragment vFragment = (MusicDetailFragment) adapter.getFragment(initialSelectedIndex);
					if(vFragment != null) {
						vFragment.configure((Audio)targetDataSource.get(initialSelectedIndex));
					}
					viewPager.setCurrentItem(initialSelectedIndex);
					initMedia(initialSelectedIndex);
				}

			}
		});
		repeatStatus = REPEAT_STATUS_OFF;
		shuffleStatus = false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancelling the loader dismisses its dialog; timedOut stays false, so onCancelled reports
		// no error to the callback.
		if(loader != null) {
			loader.cancel(true);
		}

		// Writing the page into the intent means a later onCreate with this same intent reopens on
		// the same song.
		getIntent().putExtra("index", viewPager.getCurrentItem());
		// Persist the playback position to reuse
		currentAudioPosition = mMediaPlayer.getCurrentPosition();
	}
	
	@Override
	protected void onDestroy() {
		// Removing the update task first keeps it from calling into the player after release.
		mHandler.removeCallbacksAndMessages(null);
		mAudioManager.abandonAudioFocus(mAudioFocusListener);
		mMediaPlayer.release();
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// onConfigurationChanged runs only when the activity handles configuration changes itself
		// instead of being recreated.
		if(enableConfigurationChange) {
			reloadGuide();	
		}
	}
	
	/**
	 * Extras are checked in priority order: artist, then album, then type. For example, an intent
	 * with both "artist" and "album" filters by artist only. needsReorder is set for genre, bucket
	 * and the unfiltered list; artist, album and unknown types keep the controller's order.
	 */
	public List<Media> getFilteredDataSource() {
		
		List<Media> mediaAudio;
		
		if(getIntent().hasExtra("artist") && getIntent().getStringExtra("artist") != null) {
			String artist = getIntent().getStringExtra("artist");
			mediaAudio = mMediaController.getMediaAudioByArtist(artist);
		} else if(getIntent().hasExtra("album") && getIntent().getStringExtra("album") != null) {
			String album = getIntent().getStringExtra("album");
			mediaAudio = mMediaController.getMediaAudioByAlbum(album);
		} else if(getIntent().hasExtra("type") && getIntent().getStringExtra("type") != null) {
			String type = getIntent().getStringExtra("type");
			
			if(type.equals("genre")) {
				needsReorder = true;
				
				// The genre id arrives as a string extra; Integer.parseInt throws
				// NumberFormatException if it is missing or not numeric.
				int value = Integer.parseInt(getIntent().getStringExtra("value"));
				mediaAudio = mMediaController.getAudioGenre(value);
				
			} else if(type.equals("bucket")) {
				needsReorder = true;
				
				String value =  getIntent().getStringExtra("value");
				mediaAudio = mMediaController.getMediaAudioByBucket(value);
			} else {
				mediaAudio = mMediaController.getMediaAudio();
			}
			
		} else {
			needsReorder = true;
			mediaAudio = mMediaController.getMediaAudio();
		}
		
		return mediaAudio;
	}
	
	public void reorderDataSource() {
		// Every element is cast to Audio. Titles are compared ignoring case, in the same order as
		// the song list that passes the index.
		Collections.sort(rawDatasource, new Comparator<Media>() {

			@Override
			public int compare(Media lhs, Media rhs) {
				
				Audio audiolhs = (Audio)lhs;
				Audio audiorhs = (Audio)rhs;
				
				return audiolhs.title.compareToIgnoreCase(audiorhs.title);
			}
		});
	}
	
	@Override
	protected void onPause() {
		// Cleared before super.onPause so no guide reload runs while the activity is leaving the
		// foreground.
		enableConfigurationChange = false;
		super.onPause();
		overridePendingTransition(R.anim.anim_enter_back, R.anim.anim_leave_back);
	}
	
	@Override
	protected void onResume() {
		enableConfigurationChange = true;
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
		super.onResume();
		// Restarts the 100 ms refresh loop. The loop reposts itself and is stopped only by
		// removeCallbacks in the seek handlers, onBackPressed and onDestroy.
		mHandler.postDelayed(mUpdateTimeTask, 100);
		
	}
	
	public void onBack(View v) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		if(mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mAudioManager.abandonAudioFocus(mAudioFocusListener);
		} 
		
		// Clears the refresh loop and any other posted runnables before the activity finishes.
		mHandler.removeCallbacksAndMessages(null);
		
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		 
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
	
		// getFragment returns null for a page the adapter has not instantiated yet; the player is
		// still loaded, and the fragment configures itself from rawDatasource in getItem.
		MusicDetailFragment vFragment = (MusicDetailFragment) adapter.getFragment(position);
		if(vFragment != null) {
			vFragment.configure((Audio)targetDataSource.get(position));
		}
		
		initMedia(position);

	}

	/* Audio Content */
	private Runnable mUpdateTimeTask = new Runnable() {
		
		// Runs on the UI thread via mHandler and keeps rescheduling itself every 100 ms.
		public void run() {
			long totalDuration = mMediaPlayer.getDuration();
			long currentDuration = mMediaPlayer.getCurrentPosition();
			
			durationTextView.setText("" + VideoPlayerTimeUtils.milliSecondsToTimer(totalDuration));
			elapsedTextView.setText("" + VideoPlayerTimeUtils.milliSecondsToTimer(currentDuration));
			
			// The seek bar max is 100, so progress is a percentage, e.g. 30 000 ms of 120 000 ms
			// gives 25.
			int progress = VideoPlayerTimeUtils.getProgressPercentage(currentDuration, totalDuration);
			seekBar.setProgress(progress);
			
			mHandler.postDelayed(this, 100);
		}
	};
	
	public void onPlayPause(View view) {
		// The icon is set from the state before the toggle, then overwritten by the branch below
		// for the new state.
		tooglePlayPause(mMediaPlayer.isPlaying());
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			playPause.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);

		} else {
			requestAudioFocusAndStartPlayback();
			playPause.setBackgroundResource(R.drawable.player_btn_pause_selector_multiscreen);

		}
	
	}
	
	/**
	 * Every song change goes through here: the player is stopped and reset to idle before a new
	 * data source may be set. Focus is released because nothing is playing until play is pressed
	 * again or autoplay starts it.
	 */
	public void initMedia(int position) {
		mMediaPlayer.stop();
		mMediaPlayer.reset();
		mAudioManager.abandonAudioFocus(mAudioFocusListener);
		// Play stays disabled until prepare() succeeds below.
		playPause.setEnabled(false);
		
		// Prev and next states come from the position and the list size, e.g. with 5 songs
		// position 0 enables only next and position 4 enables only prev. With one song or none,
		// both are disabled.
		if(rawDatasource.size() <= 1) {
			enablePrevBtn(false);
			enableNextBtn(false);
		} else if(position <= 0) 	{
			enablePrevBtn(false);
			enableNextBtn(true);
		} else if(position >= rawDatasource.size() - 1) {
			enablePrevBtn(true);
			enableNextBtn(false);
		} else {
			enablePrevBtn(true);
			enableNextBtn(true);
		}
		
		try {
			// The casts assume every entry of targetDataSource is an Audio.
			Audio audioModel = (Audio)targetDataSource.get(position);
		
			if(songTitle != null) {
				songTitle.setText(audioModel.title);
			}
			
			if(albumName != null) {
				albumName.setText(" - " + audioModel.albumName);
			}

			if(artistName != null) {
				artistName.setText(audioModel.artist);
			}
			
			mMediaPlayer.setDataSource(targetDataSource.get(position).path);
			// prepare() blocks until the file is ready. Load failures are caught below and
			// logged, and the play button stays disabled.
			mMediaPlayer.prepare();
			playPause.setEnabled(true);
			
			// autoplay is consumed here so only the first load after a track completes plays
			// automatically.
			if(autoplay) {
				autoplay = false;
				requestAudioFocusAndStartPlayback();

				// A position stored by onStop is applied once and then reset, so it does not carry
				// over to later songs.
				if(currentAudioPosition > 0) {
					mMediaPlayer.seekTo((int)currentAudioPosition);
					currentAudioPosition = 0;
				}
				
			} else {
				playPause.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
			}
			updateProgressBar();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (SecurityException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void onStop(View view) {
		mMediaPlayer.stop();
		mAudioManager.abandonAudioFocus(mAudioFocusListener);	
	}
	
	public void onNext(View view) {
		// setCurrentItem triggers onPageSelected and so initMedia for the new page; ViewPager
		// clamps an index past the last page.
		if (viewPager.getCurrentItem() < rawDatasource.size()) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() +1);
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					playPause.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
					findViewById(R.id.pause_multiscreen).invalidate();
				}
			});
			
			if(mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mAudioManager.abandonAudioFocus(mAudioFocusListener);	
			}
		}
	
		// Re-evaluated after the move, e.g. with 5 songs, reaching page 4 disables next.
		if(viewPager.getCurrentItem() >= rawDatasource.size()-1) {
			enableNextBtn(false);
		} else {
			enableNextBtn(true);
		}
	}
	
	public void onPrew(View view) {
		// Page 0 is the lower bound, so on the first page only the button state below is updated.
		if (viewPager.getCurrentItem()>0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					playPause.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
					findViewById(R.id.pause_multiscreen).invalidate();
				}
			});
			
			if(mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mAudioManager.abandonAudioFocus(mAudioFocusListener);	
			}
		}
		
		if(viewPager.getCurrentItem()<=0) {
			enablePrevBtn(false);
		} else {
			enablePrevBtn(true);
		}
		
	}
	
	public void onRepeat(View view) {
		
		// Each tap advances one step: OFF to ONE, ONE to ALL, ALL back to OFF. The button
		// background shows the new mode.
		if(repeatStatus == REPEAT_STATUS_OFF) {
			view.setBackgroundResource(R.drawable.player_btn_repeat_once_selector_multiscreen);
			repeatStatus = REPEAT_STATUS_ONE;
		} else if(repeatStatus == REPEAT_STATUS_ONE) {
			view.setBackgroundResource(R.drawable.player_btn_repeat_all_selector_multiscreen);
			repeatStatus = REPEAT_STATUS_ALL;
		} else if(repeatStatus == REPEAT_STATUS_ALL) {
			view.setBackgroundResource(R.drawable.player_btn_repeat_off_selector_multiscreen);
			repeatStatus = REPEAT_STATUS_OFF;
		}
		
	}
	
	
	public void onVerticalSwipe(int index) {
		
		// The fragment for index must already exist with a view, since its album picture is
		// animated here.
		MusicDetailFragment vFragment = (MusicDetailFragment) adapter.getFragment(index);
		View v = vFragment.getView().findViewById(R.id.album_picture_animate_multiscreen);
		
		Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_multiscreen);
	    slideUp.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The push starts once the slide-up ends, via the same path as the send button.
				send(null);
				
				// Re-selecting the current page with smooth scrolling settles the pager on the
				// current page after the animation.
				if(viewPager.getCurrentItem() > 0) {
					viewPager.post(new Runnable() {
						
						@Override
						public void run() {
							viewPager.setCurrentItem(viewPager.getCurrentItem(), true);
						}
					});
				}		
			}
		});
	    
	    v.startAnimation(slideUp);
	}
	
	public void animateUp() {

	}

	/* Configure SeekBar options */

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the refresh loop so it does not move the thumb while the user drags it.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Converts the 0 to 100 progress back to milliseconds, e.g. 25 of a 120 000 ms song seeks
		// to 30 000 ms, then restarts the refresh loop.
		int totalDuration = mMediaPlayer.getDuration();
		int currentPosition = VideoPlayerTimeUtils.progressToTimer(seekBar.getProgress(), totalDuration);
		
		mMediaPlayer.seekTo(currentPosition);
		
		updateProgressBar();
	}
	
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);		
	}
	
	/**
	 * Static, so a position saved in onStop survives into a new instance of this activity.
	 */
	private static long currentAudioPosition;
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// A finished track always restarts from 0, so a stale saved position is never applied to
		// the next song.
		currentAudioPosition = 0;
		// Before the last song: repeat ONE reloads the current page, and OFF or ALL move to the
		// next page, whose onPageSelected loads it with autoplay set.
		if (viewPager.getCurrentItem() < rawDatasource.size() - 1) {
			autoplay = true;

			if (repeatStatus == REPEAT_STATUS_ONE) {
				initMedia(viewPager.getCurrentItem());
			} else {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			
		} else {
			// On the last song, ALL wraps to page 0. When the current page is already 0 (a
			// one-song list), setCurrentItem(0) would select nothing new, so initMedia(0) is
			// called directly. With repeat OFF, playback simply stops.
			if (repeatStatus == REPEAT_STATUS_ALL) {
				autoplay = true;
				if (viewPager.getCurrentItem() == 0) {
					initMedia(0);
				} else {
					viewPager.setCurrentItem(0);
				}
			} else if(repeatStatus == REPEAT_STATUS_ONE) {
				autoplay = true;
				initMedia(viewPager.getCurrentItem());
			}
		}
	}
	
	/* Server Interaction */
	public void send(View v) {
		createSendTask(true);
	}
	
	/* Server Interaction */
	public void addQueue(View v) {
		createSendTask(false);
	}
	
	/**
	 * Runs off the UI thread and reads the current page and targetDataSource there. isPush must be
	 * set before execute: true pushes the song to play now, false appends it to the remote queue.
	 */
	public class SendMessageTask extends AsyncTask<Void, Void, Void>{
		public boolean isPush = false;
		
		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			
			if(isPush) {
				// The queue item is looked up by media id, then its thumbnail and file path are
				// turned into URIs that the remote screen can fetch.
				Audio media = (Audio)targetDataSource.get(viewPager.getCurrentItem());
				QueueItem item = mMediaController.getAudio(media.id);
				
				item.thumb = TwonkyController.getInstance(MusicDetail.this).getThumbnailURIFromPath(media.path);
				item.path = TwonkyController.getURIFromPath(item.path);
				
				MultiScreenController.getInstance().pushMedia(item);
			} else {
		
				Media media = targetDataSource.get(viewPager.getCurrentItem());
				QueueItem data = mMediaController.getAudio(media.id);
				data.thumb = TwonkyController.getInstance(MusicDetail.this).getThumbnailURIFromPath(data.path);
				data.path = TwonkyController.getURIFromPath(data.path);
				
				// A song whose URI is already queued is not added twice; the toast is shown
				// instead.
				if(MultiScreenController.getInstance().isNotInQueue(data.path)) {
					MultiScreenController.getInstance().addToQueue(Arrays.asList(data));
				} else {
					// This runs on the background thread, so the toast helper switches to the UI
					// thread itself.
					showDuplicateContentMessage();
				}
			}
			
			return null;  
		}
	}
	
	LoadingTask loader = null;
	
	/**
	 * Shows a modal progress dialog while the app launch flag stays set. It calls
	 * callback.onSuccess when the flag clears, or callback.onError on timeout.
	 */
	private class LoadingTask extends AsyncTask<Void, Void, Void> {
	    private ProgressDialog progressDialog;
	    
	    public Callback callback = null;
	    private boolean timedOut = false;
	 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();

	        progressDialog = new ProgressDialog(MusicDetail.this);
	        progressDialog.setCancelable(false);
	        progressDialog.setMessage(getString(R.string.dialogue_message));
	        progressDialog.show();
	    }
	 
	    @Override
	    protected Void doInBackground(Void... params) {
	    	// count adds up the sleep time, so it roughly tracks the milliseconds spent waiting,
	    	// e.g. 50 loops make 5000.
	    	int count = 0;

        	while(MultiScreenController.getInstance().isLaunchingApp()) {
				try {
					Thread.sleep(100);
					
					count+=100;
					
					// Past the launch timeout the task cancels itself, so onCancelled runs instead
					// of onPostExecute.
					if(count > Constants.APPLICATION_LAUNCH_TIMEOUT) {
						timedOut = true;
						cancel(true);
						break;
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        	
	        return null;
	    }
	 
	    @Override
	    protected void onPostExecute(Void result) {
	    	// Dismissing is skipped while the activity is finishing.
	    	if(!isFinishing()) {
		        progressDialog.dismiss();
	    	}
	        
	        super.onPostExecute(result);
	        
	        if(callback != null)
	        	callback.onSuccess();
	    }

	    @Override
	    protected void onCancelled() {
	    	if(!isFinishing()) {
		        progressDialog.dismiss();
	    	}
	        super.onCancelled();
	        
	        // Only the timeout reports an error; cancels from onStop or a new createSendTask do
	        // not.
	        if(callback != null && timedOut) {
	        	callback.onError(new ChannelError(503, "Couldn't send message"));
	        }
	    }
	}
	
	/**
	 * Three paths. While a launch is in progress, a loader waits for it and then retries this
	 * method, connecting first if no channel is available. With no launch and no channel, the app
	 * is launched and connected and the message sent on success. Otherwise the message is sent at
	 * once.
	 */
	private void createSendTask(final boolean isPush) {
		
		// An earlier loader is cancelled so only one waiting dialog and one retry callback exist
		// at a time.
		if(MultiScreenController.getInstance().isLaunchingApp()) {
			
			if(loader != null) {
				loader.cancel(true);
			}
			
			// Retries re-enter this method, so a retry after the launch finishes with a channel
			// available takes the direct send path.
			MultiScreenController.getInstance().setLaunchingApp(true);
			loader = new LoadingTask();
			
			loader.callback = new Callback(){

				@Override
				public void onSuccess() {
					
					if(MultiScreenController.getInstance().isChannelAvailable()) {
						
						createSendTask(isPush);
					} else {
						
						connectToChannel(new Callback() {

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
			
			loader.execute();
			
		} else if(!MultiScreenController.getInstance().isLaunchingApp() && !MultiScreenController.getInstance().isChannelAvailable()) {
			
			// The loader here only shows the dialog while launchAndConnect runs; it has no
			// callback, so the send comes from launchAndConnect's success.
			if(loader != null) {
				loader.cancel(true);
			}
			
			MultiScreenController.getInstance().setLaunchingApp(true);
			
			loader = new LoadingTask();
			loader.execute();
			
			// Launch then connect; each failure leads to the screen that asks to set up the remote
			// service.
			launchAndConnect(new Callback() {
				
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
			// A channel is available and no launch is in progress, so the task can send straight
			// away.
			sendMessage(isPush);
		}
	}
	
	private void sendMessage(boolean isPush) {
		SendMessageTask task = new SendMessageTask();
		task.isPush = isPush;
		task.execute();
	}
	
	/**
	 * Passes a weak reference so the launch call does not keep this activity alive; the connect
	 * step runs only after a successful launch.
	 */
	public void launchAndConnect(final Callback callback) {

		MultiScreenController.getInstance().launchApp(new WeakReference<Activity>(this), new Callback() {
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
	 * Connects only when there is no channel or it is not connected.
	 */
	private void connectToChannel(final Callback callback) {
		Channel channel = MultiScreenController.getInstance().getChannel();
		if (channel == null || !channel.isConnected()) {
			MultiScreenController.getInstance().connectToChannel(new Callback() {

				@Override
				public void onSuccess() {

					// After connecting, the remote queue is fetched and the saved speed and effect
					// settings are sent before the caller's callback runs.
					MultiScreenController.getInstance().retrieveQueue();
					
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
	
	/* Common Behavior methods */
	
	protected void sendSpeed() {
		// Falls back to the default speed when none is stored; an empty value is not sent.
		SharedPreferences preferences = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
		String speed = preferences.getString(Constants.PREF_QUEUE_SPEED, Constants.PREF_DEFAULT_QUEUE_SPEED);
		
		if(speed != null && speed.length() > 0) {
			Locale currentLocale = getResources().getConfiguration().locale;
			String key = Constants.SETTING_KEY_QUEUE_SPEED;
			// Lowercasing uses the device locale, so the sent value depends on the current
			// language settings.
			MultiScreenController.getInstance().sendConfigValue(key, speed.toLowerCase(currentLocale));
		}
	}
	
	protected void sendEffect() {
		SharedPreferences preferences = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
		String speed = preferences.getString(Constants.PREF_QUEUE_EFFECT, Constants.PREF_DEFAULT_QUEUE_EFFECT);
		
		if(speed != null && speed.length() > 0) {
			Locale currentLocale = getResources().getConfiguration().locale;
			String key = Constants.SETTING_KEY_QUEUE_EFFECT;
			MultiScreenController.getInstance().sendConfigValue(key, speed.toLowerCase(currentLocale));
		}
	}
	
	/**
	 * Opens the Message activity with a title and message; both remote-send failure paths end
	 * here.
	 */
	private void showSetSmartHubInstalled() {
		String title = getString(R.string.alert_setup_smarthub_title);
		String message = getString(R.string.alert_setup_smarthub_message);
		
		Intent intent = new Intent(this, Message.class);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		startActivity(intent);
	}
	
	private void showDuplicateContentMessage() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CustomToast customToast = new CustomToast(MusicDetail.this, getString(R.string.alert_duplicated_content));
				customToast.show();
			}
		});
	}
	
	/**
	 * On permanent or transient loss of focus, playback pauses and focus is released; it resumes
	 * only when play is pressed again.
	 */
	AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS)
			 {
				//Pause Media
				mMediaPlayer.pause();
				mAudioManager.abandonAudioFocus(this);
				playPause.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
			}
		}
	};
	
	/**
	 * Swaps the contents of targetDataSource between the ordered and shuffled copies. Pages are
	 * reconfigured from it only on the next page selection, so the visible page stays as it is
	 * until then.
	 */
	public void onShuffle(View view) {
		
		if(shuffleStatus) {
			// When shuffle is on, turning it off restores the sorted order.
			copyArray(orderedDataSource, targetDataSource);
			view.setBackgroundResource(R.drawable.player_btn_shuffle_off_selector_multiscreen);
		} else {
			copyArray(shuffledDatasource, targetDataSource);
			view.setBackgroundResource(R.drawable.player_btn_shuffle_on_selector_multiscreen);
		}
		
		shuffleStatus = !shuffleStatus;
	}
	
	private void shuffleArray(List<Media> target) {
		Collections.shuffle(target);
	}
	
	/**
	 * Clears and refills target in place, so references to target see the new order.
	 */
	private void copyArray(List<Media> origin, List<Media> target) {
		target.clear();
		target.addAll(origin);
	}
	
	/**
	 * Creates one MusicDetailFragment per song and remembers each page's fragment tag, so the
	 * activity can look up live fragments by position.
	 */
	private class MusicDetailAdapter extends FragmentPagerAdapter {
		/**
		 * Filled in getItem and trimmed in destroyItem; lookups go through mFragmentTags instead.
		 */
		SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
		private FragmentManager mFragmentManager;
		private Map<Integer, String> mFragmentTags;
		
		public MusicDetailAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
			mFragmentManager = fm;
			mFragmentTags = new HashMap<Integer, String>();
			
		}

		@Override
		public Fragment getItem(int position) {
			
			MusicDetailFragment fragment = new MusicDetailFragment();
			fragment.datasourceProvider = MusicDetail.this;
			// Fragments are always configured from rawDatasource here; onPageSelected reconfigures
			// them from the active list.
			registeredFragments.put(position, fragment);
			
			fragment.configure((Audio)rawDatasource.get(position));
			return fragment;	
		}

		@Override
		public int getCount() {
			return rawDatasource.size();
		}
		
	    /**
	     * FragmentPagerAdapter may return a fragment the FragmentManager already holds without
	     * calling getItem, so the tag is recorded here for every page.
	     */
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) { 
	    	Object obj = super.instantiateItem(container, position);
	    	
	    	if (obj instanceof Fragment) {
	    		Fragment f = (Fragment) obj;
	    		String tag = f.getTag();
	    		mFragmentTags.put(position, tag);
	    	}
	    	return obj;
	    }
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	// FragmentPagerAdapter detaches rather than removes the fragment, so its tag stays in
	    	// the map and findFragmentByTag can still return it.
	    	registeredFragments.remove(position);
	    	super.destroyItem(container, position, object);
	    }

		/**
		 * Returns null for a position that was never instantiated.
		 */
		public Fragment getFragment(int position) {
			String tag = mFragmentTags.get(position);
			return (tag == null) ? null : mFragmentManager.findFragmentByTag(tag);
		}

	}

	@Override
	public void onSingleTapEvent(int index) {
		
	}

	@Override
	public void onLongPressEvent(int index) {
		
		MusicDetailFragment vFragment = (MusicDetailFragment) adapter.getFragment(index);
		View v = vFragment.getView().findViewById(R.id.album_picture_animate_multiscreen);
		
		// Clip data carries the song id and the album picture's x and y as extra items.
		ClipData clip = ClipData.newPlainText("id", Integer.toString(rawDatasource.get(index).id));
		clip.addItem(new ClipData.Item(String.valueOf(v.getX())));
		clip.addItem(new ClipData.Item(String.valueOf(v.getY())));
		
		CustomShadowBuilder shadow = new CustomShadowBuilder(v);
		// The picture view is the drag's local state; allowSend arms the window drag listener to
		// push when the drag ends.
		v.startDrag(clip, shadow, v, 0);
		allowSend = true;
	}
	
	/**
	 * Measures how far a drag moved vertically and pushes the song when it moved up enough. Always
	 * returns false.
	 */
	class PushDragListener implements OnDragListener {
		
		float y0 = 0F;
		float yf = 0F;
		
		@Override
		public boolean onDrag(View v, DragEvent event) {
			
			if(event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
				// y0 is the start height; yf is taken on drop or exit.
				y0 = event.getY();
			} else if(event.getAction() == DragEvent.ACTION_DROP) {
				yf = event.getY();
			} else if (event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
				yf = event.getY();
			} else if(event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
				// Negative dy means an upward drag, e.g. y0 = 600 and yf = 500 give -100, which
				// passes the -50 threshold. Both values are reset so the next drag starts fresh.
				float dy = yf - y0;
				
				y0 = 0F;
				yf = 0F;
				
				// Requires the long-press flag, so drags started elsewhere never send.
				if(dy < -50F && allowSend) {
					send(null);
				}
				
				allowSend = false;
			}

			return false;
		}

	}
	
	/**
	 * Shows pause while playing and play otherwise.
	 */
	private void tooglePlayPause(boolean isPlaying) {
		if(isPlaying) {
			playPause.setBackgroundResource(R.drawable.player_btn_pause_selector_multiscreen);
		} else {
			playPause.setBackgroundResource(R.drawable.player_btn_play_selector_multiscreen);
		}
	}
	
	private void enableNextBtn(boolean b) {
		nextBtn.setEnabled(b);
		nextBtn.setActivated(b);
	}
	
	private void enablePrevBtn(boolean b) {
		prevBtn.setEnabled(b);
		prevBtn.setActivated(b);
	}

	/**
	 * Playback starts only when focus is granted; otherwise the player stays paused.
	 */
	private void requestAudioFocusAndStartPlayback() {
		int result = mAudioManager.requestAudioFocus(mAudioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			mMediaPlayer.start();
		} 
	}
	
	/**
	 * Fragments read the active list here, so with shuffle on they get the shuffled song for an
	 * index.
	 */
	@Override
	public Audio getMediaModelAt(int i) {
		return (Audio)targetDataSource.get(i);
	}
	/* Media Provider Methods */
	
	@Override
	public int getMediaIndex() {
		// The current page is the index into the active list.
		return viewPager.getCurrentItem();
	}
	
	/* Behavior methods */
	
	SharedPreferences prefs;
	FrameLayout guideFrame;

	/**
	 * Shows the guide fragment only when the layout has a guide frame and the user has not chosen
	 * to hide it. It uses the platform FragmentManager, not the support one used by the pager.
	 */
	protected void gotoGuide() {
		// The hide flag defaults to false, so the guide shows until close stores true.
		boolean hideGuide = prefs.getBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, false);
		guideFrame = (FrameLayout) findViewById(R.id.guide_detail_fragment);
		
		if(guideFrame != null) {
			if(!hideGuide) {
				guideFrame.setVisibility(View.VISIBLE);
				
				// The fragment is kept in a field so close and toogleGuide can read and change its
				// hideGuide flag.
				guideDetailFragment = new GuideDetailFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.guide_detail_fragment, guideDetailFragment);
				transaction.commit();
			
			} else {
				guideFrame.setVisibility(View.GONE);
			}
		}
	}
	GuideDetailFragment guideDetailFragment;
	
	/**
	 * Replacing the fragment rebuilds the guide for the new configuration; it leaves the frame's
	 * visibility unchanged.
	 */
	protected void reloadGuide() {
		guideDetailFragment = new GuideDetailFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.guide_detail_fragment, guideDetailFragment);
		transaction.commit();
	}
	
	/**
	 * Stores the fragment's hideGuide choice, false if no guide was created, and then hides the
	 * frame for this session either way.
	 */
	public void close(View v) {
		Editor editor = prefs.edit();
		// Without a guide fragment the stored flag is false, so the guide shows again on the next
		// launch.
		boolean hide = (guideDetailFragment != null) ? guideDetailFragment.hideGuide : false;
		editor.putBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, hide);
		editor.commit();
		
		if(guideFrame != null) {
			guideFrame.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Flips the fragment's hide flag and updates its drawable; the flag is saved only when close
	 * is called.
	 */
	public void toogleGuide(View v) {
		if(guideDetailFragment != null) {
			guideDetailFragment.hideGuide = !guideDetailFragment.hideGuide;
			guideDetailFragment.switchInvalidateDrawable(guideDetailFragment.hideGuide);
		}
	}
}
