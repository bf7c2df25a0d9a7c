/*
 * Turns horizontal flings into left and right swipe callbacks, filtered by where the fling started
 * relative to the right screen edge. On each fling it reads the screen width and the current width
 * of the slider container. It then requires a horizontal movement that is long and fast enough
 * before checking the start position. Vertical flings never trigger a callback.
 */
package com.samsung.smartview.ui.multimedia.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.util.CompatibilityUtils;

import java.util.logging.Logger;

public class SimpleSwipeDetector extends GestureDetector.SimpleOnGestureListener {

    public interface TouchListener {
        void onSwipeRight();
        void onSwipeLeft();
    }

    public static abstract class SwipeListener implements TouchListener{
        @Override
        public abstract void onSwipeRight();
        @Override
        public abstract void onSwipeLeft();
    }

    /**
     * Both are in pixels: the X distance must exceed 100 and the X velocity 100 per second.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private static final int SLIDER_OPEN_THRESHOLD = 40;
    private static final float ONE_TENTH = 0.1f;
    private static final int SLIDER_CLOSE_THRESHOLD = 100;
    private static final String CLASS_NAME = SimpleSwipeDetector.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final TouchListener listener;
    private final Activity activity;
    /**
     * Refreshed from the view on every fling, so it tracks the slider's current width.
     */
    private int sliderWidth;


    public SimpleSwipeDetector(TouchListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        View sliderContainer = activity.findViewById(R.id.multi_media_slider_top_container);
        sliderWidth = sliderContainer.getWidth();
        logger.info("Slider Width: " + sliderWidth + " px");
        logger.info("Screen width : " + screenWidth);


        float openThreshold = SLIDER_OPEN_THRESHOLD;
        if (CompatibilityUtils.isPhone()) {
            // On a phone with a 1080 px wide screen this gives 108, so a left fling must start
            // right of x = 972.
            openThreshold = screenWidth * ONE_TENTH;
        }
        logger.info("Open threshold: " + openThreshold);


        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        // Raw screen coordinates are compared because the bounds come from screen
                        // width. With a 1080 px screen and a 400 px slider, a right fling must
                        // start past x = 580.
                        if (e1.getRawX() > screenWidth - sliderWidth - SLIDER_CLOSE_THRESHOLD){
                            listener.onSwipeRight();
                            logger.info("Swipe Right");
                        }
                    } else {
                        if (e1.getRawX() > screenWidth - openThreshold)
                            listener.onSwipeLeft();
                        logger.info("Swipe left");
                    }
                }
            }
            // True for any fling handled without exception, even when no callback fired. An
            // exception leaves false.
            result = true;
        } catch (Exception exception) {
            logger.throwing(CLASS_NAME, "onFling", exception.getCause());
        }
        return result;
    }
}
