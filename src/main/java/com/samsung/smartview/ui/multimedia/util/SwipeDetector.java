package com.samsung.smartview.ui.multimedia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.logging.Logger;

/**
 * Turns flings in four directions, and taps, into TouchListener callbacks.
 */
public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

    public static final int LONG_PRESS_DURATION = 10;

    /**
     * Interface designed to be used by SwipeDetector Class as a callback when a gesture is
     * confirmed.
     */
    public static interface TouchListener {

        public void onSwipeTop();

        public void onSwipeRight();

        public void onSwipeLeft();

        public void onSwipeBottom();

        public void onClick();

        public void onLongClick();

        public void setView(View view);

        public void setShadowDrawable(Drawable drawable);

        public void onDownPress(float x, float y);
    }

    /**
     * Base class for callers that need only onLongClick; every other callback does nothing.
     */
    public static abstract class LongClickListener implements TouchListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onSwipeRight() {
            // No implementation needed!
        }

        @Override
        public void onSwipeLeft() {
            // No implementation needed!
        }

        @Override
        public void onSwipeBottom() {
            // No implementation needed!
        }

        @Override
        public void onSwipeTop() {
            // No implementation needed!
        }

        @Override
        public void onClick() {
            // No implementation needed!
        }

        @Override
        public void setView(View view) {
            // No implementation needed!
        }

        @Override
        public void setShadowDrawable(Drawable drawable) {
            // No implementation needed!
        }

        @Override
        public void onDownPress(float x, float y) {
            // No implementation needed!
        }

        @Override
        public abstract void onLongClick();
    }

    /**
     * Class that implements TouchListener providing an default implementation for all of its
     * functions in order to allow the SwipeDetector class to be only partially integrated in its
     * usage <br>
     * <br>
     * <strong>Note:</strong> This means that the Class inheriting this class should only IMPLEMENT
     * the SwipeListener#onSwipeRight(), SwipeListener#onSwipeLeft(), SwipeListener#onSwipeBottom()
     * , SwipeListener#onSwipeTop() methods.
     */
    public static abstract class SwipeListener implements TouchListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public abstract void onSwipeRight();

        /**
         * {@inheritDoc}
         */
        @Override
        public abstract void onSwipeLeft();

        /**
         * {@inheritDoc}
         */
        @Override
        public abstract void onSwipeBottom();

        /**
         * {@inheritDoc}
         */
        @Override
        public abstract void onSwipeTop();

        /**
         * {@inheritDoc}
         */
        @Override
        public void onClick() {
            // No implementation needed!
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onLongClick() {
            // No Implementation needed!
        }

        @Override
        public void setView(View view) {
            // No implementation needed!
        }

        @Override
        public void setShadowDrawable(Drawable drawable) {
            // No implementation needed!
        }

        @Override
        public void onDownPress(float x, float y) {
            // No implementation needed!
        }

    }

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private static final String CLASS_NAME = SwipeDetector.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final TouchListener listener;
    private final int swipeThreshold;
    private final Context context;

    public SwipeDetector(TouchListener listener, Context context, int swipeThreshold) {
        this.listener = listener;
        this.context = context;
        // Zero selects the default of 100 px and any other value is used as given. The velocity
        // threshold stays fixed at 100.
        this.swipeThreshold = swipeThreshold == 0 ? SWIPE_THRESHOLD : swipeThreshold;
    }

    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android
     * .view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent e) {
        logger.fine("onDown");
        // Returning true lets GestureDetector keep delivering the rest of the gesture to this
        // listener.
        listener.onDownPress(e.getRawX(), e.getRawY());
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress
     * (android.view.MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e) {
        logger.fine("onLongPress");
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onShowPress(android
     * .view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e) {
        logger.fine("onShowPress");
        super.onShowPress(e);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed
     * (android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // onClick fires for every confirmed single tap. The returned value is only the base
        // class's result.
        boolean singleTap = super.onSingleTapConfirmed(e);
        logger.fine("onSingleTapConfirmed: " + singleTap);
        listener.onClick();
        return singleTap;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            logger.info("Swipe threshold of X: " + Math.abs(diffX));
            // The dominant axis sets the direction. Equal distances go to the vertical branch.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // A fling needs both a distance past swipeThreshold and a speed past 100 px per
                // second.
                if (Math.abs(diffX) > swipeThreshold && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        listener.onSwipeRight();
                    } else {
                        listener.onSwipeLeft();
                    }
                }
            } else {
                if (Math.abs(diffY) > swipeThreshold && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        listener.onSwipeBottom();
                    } else {
                        listener.onSwipeTop();
                    }
                }
            }
            // True whenever no exception occurred, so a fling below the thresholds is still
            // consumed.
            result = true;
        } catch (Exception exception) {
            logger.throwing(CLASS_NAME, "onFling", exception.getCause());
        }
        return result;
    }
}
