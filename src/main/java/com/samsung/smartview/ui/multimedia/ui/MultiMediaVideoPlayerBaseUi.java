/*
 * Declares what a video playback screen offers to its controller: the video surface and its
 * holder, a thumbnail, the title, the previous and next buttons, the control panel, and a seek bar
 * with run-time and full-time labels. The controller plugs in through setControllerListener,
 * setHolderListener, setProgressListener and initSwipe, then drives the display through the other
 * methods. Through the implemented drag-and-drop interface the screen also takes a drag listener.
 */
package com.samsung.smartview.ui.multimedia.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragGestureDetector;
import com.samsung.smartview.ui.multimedia.util.SwipeDetector;

/**
 * Multi-Media ui base class for Video / VideoScreen
 */
public abstract class MultiMediaVideoPlayerBaseUi extends BaseUI
        implements MultiMediaItemDragGestureDetector.DragNDropGestureControlledUi {

    public MultiMediaVideoPlayerBaseUi(CompanionActivity activity, int layoutRes, Bundle savedInstanceState) {
        super(activity, layoutRes, savedInstanceState);
    }

    /**
     * Stores the swipe listener that the thumbnail and surface touch handlers are built from;
     * showVideoThumb and hideVideoThumb use it, so set it before calling them.
     */
    public abstract void initSwipe(SwipeDetector.SwipeListener swipeListener);

    public abstract SurfaceHolder getVideoHolder();

    public abstract void setControllerListener(View.OnClickListener controllerListener);

    /**
     * Both implementations add the callback rather than replace it, so each call registers one
     * more listener.
     */
    public abstract void setHolderListener(SurfaceHolder.Callback holderListener);

    /** Displays video title */
    public abstract void displayInfo(CharSequence title);

    public abstract void setPrevBtnEnabled(boolean enabled);

    public abstract void setNextBtnEnabled(boolean enabled);

    public abstract void displayThumbBitmap(Bitmap bitmap);

    public abstract void displayThumbDrawable(Drawable drawable);

    /**
     * In both implementations, showing or hiding the thumbnail also moves swipe detection between
     * the thumbnail and the video surface.
     */
    public abstract void showVideoThumb();

    public abstract void hideVideoThumb();

    public abstract void clearVideoCanvas();

    public abstract ImageView getVideoThumb();

    /**
     * May return null; the full-screen implementation always does.
     */
    public abstract SurfaceView getVideoSurface();

    /** Returns height of the control panel plus the action / title bar */
    public abstract int getControlsHeight();

    /***********************************************************************************************
     * Progress Bars UI INTERFACE
     **********************************************************************************************/
    public abstract int getProgressValue();

    public abstract CharSequence getRunTime();

    public abstract CharSequence getFullTime();

    public abstract void setProgressListener(SeekBar.OnSeekBarChangeListener progressListener);

    /**
     * Puts the seek bar back to 0 with a maximum of 100 and both time labels to 00:00:00.
     */
    public abstract void resetProgress();

    public abstract void setProgressValue(int progressValue);

    public abstract void showPauseBtn();

    public abstract void hidePauseBtn();

    public abstract void setRunTime(CharSequence time);

    public abstract void setFullTime(CharSequence time);

    /**
     * Implementations use View.isShown, so this is true only when the panel and every ancestor are
     * visible.
     */
    public abstract boolean isControlPanelShown();

    public abstract void showControlPanel();

    public abstract void hideControlPanel();
}
