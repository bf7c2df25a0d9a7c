/*
 * Binds the player layout that has a full-screen-on button to the base player contract. The
 * constructor wires the close button and caches every view once, and the other methods only read
 * or change those cached views. The controller supplies one click listener for the playback and
 * queue buttons, a surface callback, a seek bar listener and a swipe listener, while the close
 * button is handled here by finishing the activity. Swipe handling is rebuilt on each thumbnail
 * show or hide, so it follows whichever of the thumbnail or surface is in view, and on phones a
 * title panel is shown and hidden with the control panel.
 */
package com.samsung.smartview.ui.multimedia.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.multimedia.util.SwipeDetector;
import com.samsung.smartview.util.CompatibilityUtils;

/**
 * <b>Multi Media Video Player Ui</b>
 */
public class MultiMediaVideoPlayerUi extends MultiMediaVideoPlayerBaseUi {

    public static final String CLASS_NAME = MultiMediaVideoPlayerUi.class.getName();

    private View controlPanel;
    /**
     * Looked up only when CompatibilityUtils.isPhone() is true and left null otherwise; every
     * later use is guarded by the same check.
     */
    private View titlePanel;
    /**
     * Only read by getControlsHeight.
     */
    private View actionBar;
    /**
     * Root layout; it receives the drag listener, so a drag over any part of the player reaches
     * it.
     */
    private View allContentHolder;

    private SurfaceHolder videoHolder;
    private ImageView videoThumb;
    private SurfaceView videoSurface;
    private TextView videoTitle;

    private SeekBar progressBar;
    private Button pauseBtn;
    private Button nextBtn;
    private Button prevBtn;

    private TextView runTime;
    private TextView fullTime;
    /**
     * Null until initSwipe is called; while null, showing or hiding the thumbnail installs no
     * touch handler.
     */
    private SwipeDetector.SwipeListener swipeListener;

    /**
     * Field initialisers run right after super(), so uiClickListener already exists when
     * initActionBar attaches it; the base constructor gets layoutRes before the views are looked
     * up.
     */
    public MultiMediaVideoPlayerUi(CompanionActivity activity, int layoutRes, Bundle savedInstanceState) {
        super(activity, layoutRes, savedInstanceState);
        initActionBar();
        initUi();
    }

    /**
     * Handles only the close button, which is kept out of the controller's listener; any other
     * view id is ignored.
     */
    private final View.OnClickListener uiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View target) {
            if (target.getId() == R.id.multi_media_video_close_btn) {
                activity.finish();
            }
        }

    };

    private void initUi() {
        allContentHolder = findViewById(R.id.multi_media_video_player_activity_layout);

        controlPanel = findViewById(R.id.multi_media_video_control_container);
        if (CompatibilityUtils.isPhone()) {
            titlePanel = findViewById(R.id.multi_media_video_title_container);
        }
        actionBar = findViewById(R.id.multi_media_video_action_bar);

        videoSurface = (SurfaceView) findViewById(R.id.multi_media_video_surface);
        videoThumb = (ImageView) findViewById(R.id.multi_media_video_thumb);

        // The holder is taken from the surface, so the surface lookup must stay above this line.
        videoHolder = videoSurface.getHolder();
        videoTitle = (TextView) findViewById(R.id.multi_media_video_title);

        // Progress Bars UI INITIALIZATION
        progressBar = (SeekBar) findViewById(R.id.multi_media_video_seek_bar);

        pauseBtn = (Button) findViewById(R.id.multi_media_video_pause_btn);
        nextBtn = (Button) findViewById(R.id.multi_media_video_next_btn);
        prevBtn = (Button) findViewById(R.id.multi_media_video_prev_btn);
        runTime = (TextView) findViewById(R.id.multi_media_progress_run_time);
        fullTime = (TextView) findViewById(R.id.multi_media_progress_full_time);

    }

    private void initActionBar() {
        findViewById(R.id.multi_media_video_close_btn).setOnClickListener(uiClickListener);

    }

    @Override
    public int getProgressValue() {
        return progressBar.getProgress();
    }

    @Override
    public CharSequence getRunTime() {
        return runTime.getText();
    }

    @Override
    public CharSequence getFullTime() {
        return fullTime.getText();
    }

    @Override
    public void setControllerListener(View.OnClickListener controllerListener) {
        // One listener serves all seven buttons, so the controller must tell them apart by view
        // id; the close button is left out because uiClickListener owns it.
        findViewById(R.id.multi_media_video_add_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_queue_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_full_screen_on_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_play_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_pause_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_prev_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_next_btn).setOnClickListener(controllerListener);
    }

    @Override
    public void setHolderListener(SurfaceHolder.Callback holderListener) {
        // addCallback keeps earlier callbacks, so each call adds another listener instead of
        // replacing one.
        videoHolder.addCallback(holderListener);

    }

    @Override
    public SurfaceHolder getVideoHolder() {
        return videoHolder;
    }

    @Override
    public void initSwipe(SwipeDetector.SwipeListener swipeListener) {
        this.swipeListener = swipeListener;

    }

    @Override
    public void displayInfo(CharSequence title) {
        videoTitle.setText(title);
    }

    @Override
    public void setProgressListener(SeekBar.OnSeekBarChangeListener progressListener) {
        progressBar.setOnSeekBarChangeListener(progressListener);
    }

    @Override
    public void resetProgress() {
        // After this the maximum is 100, so later setProgressValue calls are on a 0 to 100 scale;
        // for example 50 fills half the bar.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        setRunTime("00:00:00");
        setFullTime("00:00:00");

    }

    @Override
    public void setProgressValue(int progressValue) {
        progressBar.setProgress(progressValue);
    }

    @Override
    public void showPauseBtn() {
        pauseBtn.setVisibility(View.VISIBLE);

    }

    @Override
    public void hidePauseBtn() {
        pauseBtn.setVisibility(View.GONE);

    }

    @Override
    public void setRunTime(CharSequence txt) {

        // Null or empty text falls back to 00:00:00, so the label is never left blank;
        // setRunTime("") shows 00:00:00.
        if (txt == null || txt.toString().isEmpty()) {
            txt = "00:00:00";
        }
        runTime.setText(txt);

    }

    @Override
    public void setFullTime(CharSequence txt) {

        if (txt == null || txt.toString().isEmpty()) {
            txt = "00:00:00";
        }
        fullTime.setText(txt);

    }

    @Override
    public boolean isControlPanelShown() {
        // isShown is also false when an ancestor is hidden, so a VISIBLE panel inside a hidden
        // parent reports not shown.
        return controlPanel.isShown();
    }

    @Override
    public void showControlPanel() {
        controlPanel.setVisibility(View.VISIBLE);
        if (CompatibilityUtils.isPhone()) {
            titlePanel.setVisibility(View.VISIBLE);
        }
        
    }

    @Override
    public void hideControlPanel() {
        controlPanel.setVisibility(View.GONE);
        if (CompatibilityUtils.isPhone()) {
            titlePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNextBtnEnabled(boolean enabled) {
        nextBtn.setEnabled(enabled);

        if (enabled) {
            // mutate() gives this button its own drawable state, so the alpha change does not fade
            // other views sharing the background; 255 is fully opaque, and 150 of 255 is about 59
            // percent for the disabled look.
            nextBtn.getBackground().mutate().setAlpha(255);
        } else {
            nextBtn.getBackground().mutate().setAlpha(150);
        }

    }

    @Override
    public void setPrevBtnEnabled(boolean enabled) {
        prevBtn.setEnabled(enabled);

        if (enabled) {
            prevBtn.getBackground().mutate().setAlpha(255);
        } else {
            prevBtn.getBackground().mutate().setAlpha(150);
        }

    }

    @Override
    public void displayThumbBitmap(Bitmap bitmap) {
        videoThumb.setImageBitmap(bitmap);
    }

    @Override
    public void displayThumbDrawable(Drawable drawable) {
        videoThumb.setImageDrawable(drawable);
    }

    @Override
    public void showVideoThumb() {
        videoThumb.setVisibility(View.VISIBLE);

        // Each call points the listener at the thumbnail, builds a fresh SwipeDetector and
        // GestureDetector, and replaces the thumbnail's previous touch listener.
        if (swipeListener != null) {
            swipeListener.setView(videoThumb);
            SwipeDetector swipeDetector = new SwipeDetector(swipeListener, activity, 0);
            final GestureDetector gestureDetector = new GestureDetector(activity, swipeDetector);

            videoThumb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touch counts as consumed only when the gesture detector reports that it
                    // handled it.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    @Override
    public ImageView getVideoThumb() {
        return videoThumb;
    }

    @Override
    public SurfaceView getVideoSurface() {
        return videoSurface;
    }

    @Override
    public int getControlsHeight() {
        // Heights are 0 until layout has run; a 120 px control panel and a 56 px action bar give
        // 176. The phone-only title panel is not counted.
        int height = 0;
        if (controlPanel != null) {
            height += controlPanel.getHeight();
        }
        
        if (actionBar != null) {
            height += actionBar.getHeight();
        }
        
        return height;
    }
    
    @Override
    public void hideVideoThumb() {
        videoThumb.setVisibility(View.GONE);

        if (swipeListener != null) {
            // Mirrors showVideoThumb: with the thumbnail gone, swipes are taken from the surface
            // instead.
            swipeListener.setView(videoSurface);
            final SwipeDetector swipeDetector = new SwipeDetector(swipeListener, activity, 0);
            final GestureDetector gestureDetector = new GestureDetector(activity, swipeDetector);

            videoSurface.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    @Override
    public void clearVideoCanvas() {
        // Surface Fix
        videoSurface.setVisibility(View.GONE);
        // The pair must stay GONE then VISIBLE, since the surface has to end up visible; reversing
        // them would leave the video hidden.
        videoSurface.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnDragListener(View.OnDragListener dragListener) {
        allContentHolder.setOnDragListener(dragListener);
    }
}
