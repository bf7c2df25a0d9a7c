package com.samsung.smartview.ui.multimedia.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragGestureDetector;
import com.samsung.smartview.ui.multimedia.util.SwipeDetector;
import com.samsung.smartview.util.CompatibilityUtils;

/**
 * Music player screen. photo and photoAnimClone always show the same image, and the clone is
 * returned as the animation view.
 */
public class MultiMediaMusicPlayerUi extends BaseUI implements MultiMediaItemDragGestureDetector.DragNDropGestureControlledUi {

	public static final String CLASS_NAME = MultiMediaMusicPlayerUi.class.getName();
	
	private ImageView photo;
	private ImageView photoAnimClone;
	private TextView songTitle;
	private TextView albumAndArtistName;
	private SeekBar progressBar;
	private Button pauseBtn;
	private TextView runTime;
	private TextView fullTime;
	private Button nextBtn;
	private Button prevBtn;
	private Button shuffleOnBtn;
	private Button shuffleOffBtn;
	private View allContentHolder;
	
	public MultiMediaMusicPlayerUi(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
		super(activity, layoutId, savedInstanceState);
		
		initActionBar();		
		initUi();

	}
	
	private void initUi() {	
		
		allContentHolder = findViewById(R.id.multi_media_music_player_activity_layout);
		
		photo = (ImageView) findViewById(R.id.multi_media_music_img);
		
		photoAnimClone = (ImageView) findViewById(R.id.multi_media_music_img_anim_clone);
		
		songTitle = (TextView) findViewById(R.id.multi_media_music_song_title);
		
		albumAndArtistName = (TextView) findViewById(R.id.multi_media_music_album_artist_name);
		
		progressBar = (SeekBar) findViewById(R.id.multi_media_music_seek_bar);
		
		pauseBtn = (Button) findViewById(R.id.multi_media_music_pause_btn);
		runTime = (TextView) findViewById(R.id.multi_media_progress_run_time);
		fullTime = (TextView) findViewById(R.id.multi_media_progress_full_time);
		nextBtn = (Button) findViewById(R.id.multi_media_music_next_btn);
		prevBtn = (Button) findViewById(R.id.multi_media_music_prev_btn);
		
		shuffleOnBtn = (Button) findViewById(R.id.multi_media_music_shuffle_on_btn);
		shuffleOffBtn = (Button) findViewById(R.id.multi_media_music_shuffle_off_btn);
	}
	
	/**
	 * Sets button listeners for buttons in music controls
	 * @param controllerListener
	 */
	public void setControllerListener(View.OnClickListener controllerListener) {
		
		findViewById(R.id.multi_media_music_play_btn).setOnClickListener(controllerListener);
		findViewById(R.id.multi_media_music_pause_btn).setOnClickListener(controllerListener);
		findViewById(R.id.multi_media_music_prev_btn).setOnClickListener(controllerListener);
		findViewById(R.id.multi_media_music_next_btn).setOnClickListener(controllerListener);
		findViewById(R.id.multi_media_music_shuffle_on_btn).setOnClickListener(controllerListener);
		findViewById(R.id.multi_media_music_shuffle_off_btn).setOnClickListener(controllerListener);
		findViewById(R.id.multi_media_music_add_btn).setOnClickListener(controllerListener);
		Button musicQueueBtn = (Button) findViewById(R.id.multi_media_music_queue_btn);
		// In party mode the queue button and both shuffle buttons are hidden, and the queue button
		// gets no listener.
		if (MultiMediaDataActivity.isPartyMode()) {
			musicQueueBtn.setVisibility(Button.GONE);
			
			hideShuffleOffBtn();
			hideShuffleOnBtn();
		} else {
			musicQueueBtn.setOnClickListener(controllerListener);
		}
	}
	
	/**
	 * Displays bitmap of song
	 * @param bitmap
	 */
	public void displayPhoto(Bitmap bitmap) {
		photo.setImageBitmap(bitmap);
		// The clone is kept in step so that animations of it show the current artwork.
		photoAnimClone.setImageBitmap(bitmap);
	}
	
	public void displayThumb(Drawable thumb) {
		photo.setImageDrawable(thumb);
		photoAnimClone.setImageDrawable(thumb);
	}
	
	/**
	 * Initial routine for swipe detection
	 * @param swipeListener Listener fired when onFling gesture is detected 
	 */
	public void initSwipe(final SwipeDetector.SwipeListener swipeListener) {
		
		// Swipes are detected only on the photo.
		swipeListener.setView(photo);
		
		final SwipeDetector swipeDetector = new SwipeDetector(swipeListener, activity, 0);
		final GestureDetector gestureDetector = new GestureDetector(activity, swipeDetector);
		View.OnTouchListener photoOnTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns the detector's result, so touches it does not consume are not marked
				// handled.
				return gestureDetector.onTouchEvent(event);
			}
		};
		
		photo.setOnTouchListener(photoOnTouchListener);	
	}
	
	/**
	 * Sets title, album name, artist name on song player controls	
	 * @param title
	 * @param albumName
	 * @param artist
	 */
	public void displayInfo(CharSequence title, String albumName, String artist) {
		
		songTitle.setText(title);
		
		// Phones put album and artist on two lines. Larger screens put them on one line separated
		// by " - ".
		if (CompatibilityUtils.isPhone()) {
			Spanned txt = Html.fromHtml ( "<b>Album:</b> " + albumName + "<br/>" + "<b>Artist:</b> " + artist );
			albumAndArtistName.setText(txt);
		} else {
			Spanned txt = Html.fromHtml ( "<b>Album:</b> " + albumName + " - " + "<b>Artist:</b> " + artist );
			albumAndArtistName.setText(txt);
		}
	}
	
	/**
	 * Sets progress listener to music progress bar
	 * @param progressListener
	 */
	public void setProgressListener(SeekBar.OnSeekBarChangeListener progressListener) {
		progressBar.setOnSeekBarChangeListener(progressListener);
	}
	
	/**
	 * Resets progress of music progress bar
	 */
	public void resetProgress() {
		// The max stays 100 after a reset, so setProgressValue takes a percentage. SeekBar clamps
		// values outside 0 to 100.
		progressBar.setProgress(0);
		progressBar.setMax(100);
	}
	
	/**
	 * Sets progress for music progress bar
	 * @param progressValue
	 */
	public void setProgressValue(int progressValue) {
		progressBar.setProgress(progressValue);
	}
	
	/**
	 * Shows pause button on music controls
	 */
	public void showPauseBtn() {
		pauseBtn.setVisibility(Button.VISIBLE);
	}
	
	/**
	 * Hides pause button on music controls
	 */
	public void hidePauseBtn() {
		pauseBtn.setVisibility(Button.GONE);
	}
	
	/**
	 * Sets time for runtime textview
	 * @param txt
	 */
	public void setRunTime(CharSequence txt) {
		// Null or empty text shows the 00:00:00 placeholder instead of a blank field.
		if (txt != null && ! txt.toString().isEmpty()) {
			runTime.setText(txt);
		} else {
			runTime.setText("00:00:00");
		}
	}
	
	/**
	 * Gets time for runtime textview
	 * @return the current runtime text
	 */
	public String getRunTimeValue() {
		// May return the 00:00:00 placeholder rather than a real position.
		return runTime.getText().toString();
	}
	
	/**
	 * Sets time for full time textview
	 * @param txt
	 */
	public void setFullTime(CharSequence txt) {
		if (txt != null && ! txt.toString().isEmpty()) {
			fullTime.setText(txt);
		} else {
			fullTime.setText("00:00:00");
		}
	}
	
	/**
	 * Enables or disables next btn in controls
	 * @param nextBtnEnabled
	 */
	public void setNextBtnEnabled(boolean nextBtnEnabled) {
		nextBtn.setEnabled(nextBtnEnabled);
		// mutate() keeps the alpha change from reaching other views that share the drawable.
		// BTN_DISABLED_ALPHA dims a disabled button to about 59% opacity.
		nextBtn.getBackground().mutate().setAlpha(nextBtnEnabled?MultiMediaDataUi.BTN_ENABLED_ALPHA:MultiMediaDataUi.BTN_DISABLED_ALPHA);
	}
	
	/**
	 * Enables or disables previous btn in controls
	 * @param prevBtnEnabled
	 */
	public void setPrevBtnEnabled(boolean prevBtnEnabled) {
		prevBtn.setEnabled(prevBtnEnabled);
		prevBtn.getBackground().mutate().setAlpha(prevBtnEnabled?MultiMediaDataUi.BTN_ENABLED_ALPHA:MultiMediaDataUi.BTN_DISABLED_ALPHA);
	}
	
	/**
	 * Enables or disables shuffle buttons in controls
	 * @param shuffleBtnsEnabled
	 */
	public void setShuffleBtnsEnabled(boolean shuffleBtnsEnabled) {
		// Both shuffle buttons change together, whichever one is visible.
		shuffleOnBtn.setEnabled(shuffleBtnsEnabled);
		shuffleOnBtn.getBackground().mutate().setAlpha(shuffleBtnsEnabled?MultiMediaDataUi.BTN_ENABLED_ALPHA:MultiMediaDataUi.BTN_DISABLED_ALPHA);
		shuffleOffBtn.setEnabled(shuffleBtnsEnabled);
		shuffleOffBtn.getBackground().mutate().setAlpha(shuffleBtnsEnabled?MultiMediaDataUi.BTN_ENABLED_ALPHA:MultiMediaDataUi.BTN_DISABLED_ALPHA);
	}
	
	/**
	 * Shows shuffle off button on music controls
	 */
	public void showShuffleOffBtn() {
		shuffleOffBtn.setVisibility(Button.VISIBLE);
	}
	
	/**
	 * Hides shuffle off button on music controls
	 */
	public void hideShuffleOffBtn() {
		shuffleOffBtn.setVisibility(Button.GONE);
	}
	
	/**
	 * Shows shuffle on button on music controls
	 */
	public void showShuffleOnBtn() {
		shuffleOnBtn.setVisibility(Button.VISIBLE);
	}
	
	/**
	 * Hides shuffle on button on music controls
	 */
	public void hideShuffleOnBtn() {
		shuffleOnBtn.setVisibility(Button.GONE);
	}	
	
	/**
	 * @return the animation view
	 */
	public ImageView getAnimationView() {
		return photoAnimClone;
	}

	@Override
	public void setOnDragListener(View.OnDragListener dragListener) {
		// The drag listener is set on the whole layout, so a drop anywhere on the screen reaches
		// it.
		allContentHolder.setOnDragListener(dragListener);
	}

	private void initActionBar() {
		findViewById(R.id.multi_media_music_close_btn).setOnClickListener(uiClickListener);
	}

	private final View.OnClickListener uiClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the close button finishes the activity.
			if(v.getId() == R.id.multi_media_music_close_btn){
				activity.finish();
			}
		}
	};
}
