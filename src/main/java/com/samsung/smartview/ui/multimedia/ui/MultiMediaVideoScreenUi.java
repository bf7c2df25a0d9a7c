/*
 * Binds the full-screen layout, the one with a full-screen-off button, to the base player
 * contract. The constructor caches every view once, and the other methods read or change only
 * those cached views. Unlike the player layout, every button, close included, goes to the
 * controller's single click listener. The action bar is always shown, hidden and measured together
 * with the control panel. Swipe handling is installed on each thumbnail show or hide with no null
 * check, so initSwipe has to be called first.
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

/**
 * Multi Media Video Screen Ui
 */
public class MultiMediaVideoScreenUi extends MultiMediaVideoPlayerBaseUi {

    public static final String CLASS_NAME = MultiMediaVideoScreenUi.class.getName();

    private View controlPanel;
    /**
     * Holds this screen's action bar; it is shown, hidden and measured together with the control
     * panel.
     */
    private View titlePanel;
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
     * Must be set through initSwipe before showVideoThumb or hideVideoThumb runs, because both use
     * it directly.
     */
    private SwipeDetector.SwipeListener swipeListener;

    /**
     * There is no separate close button setup here; the close button is wired in
     * setControllerListener.
     */
    public MultiMediaVideoScreenUi(CompanionActivity activity, int layoutRes, Bundle savedInstanceState) {
        super(activity, layoutRes, savedInstanceState);
        initUi();
    }

    private void initUi() {
        allContentHolder = findViewById(R.id.multi_media_video_screen_activity_layout);
      
        controlPanel = findViewById(R.id.multi_media_video_screen_control_container);
        titlePanel = findViewById(R.id.multi_media_video_screen_action_bar);

        videoSurface = (SurfaceView) findViewById(R.id.multi_media_video_screen_surface);
        videoThumb = (ImageView) findViewById(R.id.multi_media_video_screen_thumb);

        videoHolder = videoSurface.getHolder();
        videoTitle = (TextView) findViewById(R.id.multi_media_video_screen_title);

        // Progress Bars UI INITIALIZATION
        progressBar = (SeekBar) findViewById(R.id.multi_media_video_screen_seek_bar);

        pauseBtn = (Button) findViewById(R.id.multi_media_video_screen_pause_btn);
        nextBtn = (Button) findViewById(R.id.multi_media_video_screen_next_btn);
        prevBtn = (Button) findViewById(R.id.multi_media_video_screen_prev_btn);
        runTime = (TextView) findViewById(R.id.multi_media_video_screen_progress_run_time);
        fullTime = (TextView) findViewById(R.id.multi_media_video_screen_progress_full_time);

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
        // Eight buttons share one listener, close included, so the controller decides by view id
        // what each does, including closing the screen.
        findViewById(R.id.multi_media_video_screen_add_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_screen_queue_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_screen_close_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_screen_full_screen_off_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_screen_play_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_screen_pause_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_screen_prev_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_video_screen_next_btn).setOnClickListener(controllerListener);
    }

    @Override
    public void setHolderListener(SurfaceHolder.Callback holderListener) {
        // Callbacks accumulate: each call adds one more to the holder.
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
        // Leaves the bar at 0 of 100 and both labels at 00:00:00; later progress values are read
        // on that 0 to 100 scale.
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

        // Null or empty text falls back to 00:00:00; for example, setRunTime(null) shows 00:00:00.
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
        // isShown is false when any ancestor is hidden, even if the panel itself is VISIBLE.
        return controlPanel.isShown();
    }

    @Override
    public void showControlPanel() {
        controlPanel.setVisibility(View.VISIBLE);
        titlePanel.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideControlPanel() {
        controlPanel.setVisibility(View.GONE);
        titlePanel.setVisibility(View.GONE);

    }

    @Override
    public void setNextBtnEnabled(boolean enabled) {
        nextBtn.setEnabled(enabled);

        if (enabled) {
            // mutate() keeps the alpha change on this button's own drawable; 150 of 255, about 59
            // percent opacity, marks the disabled state and 255 restores full opacity.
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

        // Retargets the swipe listener at the thumbnail and, on every call, replaces the
        // thumbnail's touch listener with one that feeds a new GestureDetector.
        swipeListener.setView(videoThumb);
        final SwipeDetector swipeDetector = new SwipeDetector(swipeListener, activity, 0);
        final GestureDetector gestureDetector = new GestureDetector(activity, swipeDetector);

        videoThumb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    @Override
    public ImageView getVideoThumb() {
        return videoThumb;
    }

    @Override
    public SurfaceView getVideoSurface() {
        // Returns null for this screen, so callers of the base method must check the result; the
        // other methods here use the cached surface directly.
        return null;
    }

    @Override
    public int getControlsHeight() {
        // Sums the control panel and action bar heights, both 0 before layout; 100 px plus 56 px
        // gives 156.
        int height = 0;
        if (controlPanel != null) {
            height += controlPanel.getHeight();
        }
        
        if (titlePanel != null) {
            height += titlePanel.getHeight();
        }
        
        return height;
    }
    
    @Override
    public void hideVideoThumb() {
        videoThumb.setVisibility(View.GONE);

        // With the thumbnail gone, swipes are taken from the surface.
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

    @Override
    public void clearVideoCanvas() {
        // Surface Fix
        videoSurface.setVisibility(View.GONE);
        // The order must stay GONE then VISIBLE so the surface ends up visible; reversing it would
        // hide the video.
        videoSurface.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnDragListener(View.OnDragListener dragListener) {
        // Set on the root layout, so a drag over any part of the screen reaches the listener.
        allContentHolder.setOnDragListener(dragListener);
    }
}
