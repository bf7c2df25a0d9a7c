/*
 * Turns a platform drag-and-drop gesture into one of four fling directions for the dragged media
 * item. DragListener, set on the drop target, replays the drag as synthetic down, move and up
 * touch events into a GestureDetector whose DragGestureListener adds up scroll distances and
 * classifies the fling when the detector reports one. If no fling is reported, a handler task 50
 * ms after the drop or exit classifies the raw start-to-end displacement instead. The
 * flingDetected flag, yThreshold and the detector are shared by both paths, so ACTION_DRAG_STARTED
 * must arrive before the other drag events to reset and rebuild them.
 */
package com.samsung.smartview.ui.multimedia.controller.dragndrop;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.logging.Logger;

public class MultiMediaItemDragGestureDetector {

    /**
     * Matches the platform's default density of 160 dpi; calculateYThreshold divides the screen
     * density by it to get a whole-number scale.
     */
    public static final int BASELINE_DENSITY = 160;

    /**
     * Vertical pixels required per whole multiple of the baseline density before a drag counts as
     * an up or down fling.
     */
    public static final int BASELINE_DENSITY_THRESHOLD = 50;

    private static final String CLASS_NAME = MultiMediaItemDragGestureDetector.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final FlingListener flingListener;

    private final Activity activity;

    /**
     * Rebuilt on every ACTION_DRAG_STARTED so each drag starts from a fresh gesture state; null
     * until the first drag starts.
     */
    private GestureDetector dragGestureDetector;

    /**
     * Created with the constructing thread's looper, so the delayed fallback check runs on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Reset at drag start, set by onFling and read by the delayed fallback, so a drag that already
     * produced a fling is not classified a second time.
     */
    private boolean flingDetected = false;

    private int yThreshold;

    public MultiMediaItemDragGestureDetector(final Activity activity, final FlingListener flingListener) {
        this.activity = activity;
        this.flingListener = flingListener;
    }

    public void setYThreshold(final int yThreshold) {
        this.yThreshold = yThreshold;
    }

    /**
     * Integer division drops the fraction: 480 dpi gives ratio 3 and threshold 150, 240 dpi gives
     * ratio 1 and threshold 50, and any density under 160 gives 0, so any vertical movement above
     * zero passes.
     */
    public int calculateYThreshold(final int viewHeight) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int density = displaymetrics.densityDpi;
        int densityRatio = density / BASELINE_DENSITY;
        return densityRatio * BASELINE_DENSITY_THRESHOLD;
    }

    public int getYThreshold() {
        return yThreshold;
    }

    /**
     * Receives the dragged ClipData with the direction it was classified as; each classification
     * calls at most one of these methods.
     */
    public interface FlingListener {

        void onFlingLeft(final ClipData clipData);

        void onFlingRight(final ClipData clipData);

        void onFlingTop(final ClipData clipData);

        void onFlingBottom(final ClipData clipData);
    }

    public interface DragNDropGestureControlledUi {

        void setOnDragListener(View.OnDragListener onDragListener);
    }

    /**
     * Fed only by the synthetic events DragListener builds; it keeps the scroll totals for the
     * current drag and classifies a fling from them.
     */
    private final class DragGestureListener extends GestureDetector.SimpleOnGestureListener {

        private final FlingListener flingListener;

        private final String CLASS_NAME = DragGestureListener.class.getName();

        private final Logger logger = Logger.getLogger(CLASS_NAME);

        /**
         * Running sums of the detector's scroll deltas, which are previous minus current position,
         * so a positive sum means the pointer moved left or up; each += truncates the sum to a
         * whole number because the fields are long.
         */
        private long distanceX;

        private long distanceY;

        private ClipData clipData;

        private DragGestureListener(FlingListener flingListener) {
            this.flingListener = flingListener;
        }

        /**
         * Minimum horizontal travel in pixels, while the next constant is the minimum speed in
         * pixels per second on the chosen axis.
         */
        private static final int FLING_THRESHOLD = 30;

        private static final int FLING_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            nextScrollEvent(distanceX, distanceY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        private void nextScrollEvent(final float distanceX, final float distanceY) {
            this.distanceX += distanceX;
            this.distanceY += distanceY;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Marks the fling before classifying it, so the delayed fallback is skipped even when
            // the thresholds below reject the movement.
            flingDetected = true;
            logger.warning("onFling: velocityX=" + velocityX + " velocityY=" + velocityY);
            logger.warning("onFling: distanceX=" + distanceX + " distanceY=" + distanceY);
            detectFlingDirection(velocityX, velocityY, distanceX, distanceY);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Picks the axis with the larger total, with ties going to the vertical branch, and checks
         * only the speed's magnitude. Example: totals diffX 80 and diffY -10 with velocityX -500
         * pass both horizontal limits and, being positive, report left.
         */
        private void detectFlingDirection(float velocityX, float velocityY, float diffX, float diffY) {
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > FLING_THRESHOLD && Math.abs(velocityX) > FLING_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        logger.warning("fling left");
                        if (flingListener != null) {
                            flingListener.onFlingLeft(clipData);
                        }
                    } else {
                        logger.warning("fling right");
                        if (flingListener != null) {
                            flingListener.onFlingRight(clipData);
                        }
                    }
                }
            } else if (Math.abs(diffY) > getYThreshold() && Math.abs(velocityY) > FLING_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    logger.warning("fling top");
                    if (flingListener != null) {
                        flingListener.onFlingTop(clipData);
                    }
                } else {
                    logger.warning("fling bottom");
                    if (flingListener != null) {
                        flingListener.onFlingBottom(clipData);
                    }
                }
            }
        }

        public void setClipData(ClipData clipData) {
            this.clipData = clipData;
        }
    }

    /**
     * Inner class that reads and writes the outer detector's state, so one detector instance
     * serves one drag at a time.
     */
    public final class DragListener implements View.OnDragListener {

        private static final int FLING_THRESHOLD = 30;

        private static final int FLING_DETECT_DELAY = 50;

        /**
         * Drag start position, used only by the fallback to compute the total displacement.
         */
        private float startX;

        private float startY;

        private DragGestureListener gestureListener;

        @Override
        public boolean onDrag(final View view, final DragEvent event) {
            boolean result = false;
            int dragAction = event.getAction();
            switch (dragAction) {
                // Starting a drag resets the fling flag, recomputes the vertical threshold, builds
                // a new detector and sends it a down event at the start point. The view accepts
                // the drag only for plain-text clips, which is what
                // MultiMediaItemLongClickListener creates; returning false here means the view
                // gets no further events for this drag.
                case DragEvent.ACTION_DRAG_STARTED:
                    flingDetected = false;
                    final int yThreshold = calculateYThreshold(view.getHeight());
                    setYThreshold(yThreshold);
                    MultiMediaItemDragGestureDetector.logger.info("ACTION_DRAG_STARTED: x=" + event.getX() + " y=" + event.getY());
                    gestureListener = new DragGestureListener(flingListener);
                    dragGestureDetector = new GestureDetector(activity, gestureListener);
                    MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, event.getX(), event.getY(), 0);
                    startX = event.getX();
                    startY = event.getY();
                    dragGestureDetector.onTouchEvent(motionEvent);
                    // Determines if this View can accept the dragged data
                    result = event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    result = true;
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    MultiMediaItemDragGestureDetector.logger.info("ACTION_DRAG_LOCATION: x=" + event.getX() + " y=" + event.getY());
                    // Each location update becomes a move event, so the detector can produce
                    // scroll deltas and track velocity.
                    MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, event.getX(), event.getY(), 0);
                    dragGestureDetector.onTouchEvent(ev);
                    result = true;
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    result = true;
                    break;
                // Both a drop and leaving the view end the synthetic gesture; the first clip
                // item's text must be non-empty, otherwise no up event is sent and nothing is
                // reported.
                case DragEvent.ACTION_DROP:
                case DragEvent.ACTION_DRAG_EXITED:
                    if (event.getClipData() != null && event.getClipData().getItemAt(0) != null) {
                        final String clipData = String.valueOf(event.getClipData().getItemAt(0).getText());
                        if (clipData != null && !clipData.isEmpty()) {
                            MotionEvent motionEvent1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, event.getX(), event.getY(), 0);
                            final float endX = event.getX();
                            final float endY = event.getY();
                            final ClipData clipD = event.getClipData();
                            // The clip data is handed over before the up event because onFling
                            // runs inside that onTouchEvent call and passes it to the listener.
                            gestureListener.setClipData(event.getClipData());
                            dragGestureDetector.onTouchEvent(motionEvent1);
                            // After 50 ms the task checks whether onFling has fired by then; if
                            // not, it classifies the displacement from the drag start to this
                            // point.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!flingDetected) {
                                        // we have not detected fling in onFling callback of SimpleOnGestureListener
                                        final float diffX = endX - startX;
                                        final float diffY = endY - startY;
                                        detectFling(diffX, diffY, clipD);
                                    }

                                }
                            }, FLING_DETECT_DELAY);
                        }
                    }
                    result = true;
                    break;
            }
            return result;
        }

        /**
         * Uses end minus start, the opposite sign of the scroll totals, so a negative diffX means
         * left and a negative diffY means up; no speed check applies. Example: start (100, 400)
         * and end (20, 410) give diffX -80 and diffY 10; 80 exceeds both 10 and 30, so left is
         * reported.
         */
        protected void detectFling(final float diffX, final float diffY, final ClipData clipData) {
            MultiMediaItemDragGestureDetector.logger.info("detectFling(): diffX= " + diffX + "diffY= " + diffY);
            final String clipString = String.valueOf(clipData.getItemAt(0).getText());
            MultiMediaItemDragGestureDetector.logger.info("Clip Data: " + clipString);
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > FLING_THRESHOLD) {
                    if (diffX < 0) {
                        MultiMediaItemDragGestureDetector.logger.warning("fling left");
                        if (flingListener != null) {
                            flingListener.onFlingLeft(clipData);
                        }
                    } else {
                        MultiMediaItemDragGestureDetector.logger.warning("fling right");
                        if (flingListener != null) {
                            flingListener.onFlingRight(clipData);
                        }
                    }
                }
            } else {
                // Equal magnitudes land here, and vertical moves must exceed the density-based
                // threshold, for example 150 on a 480 dpi screen.
                if (Math.abs(diffY) > getYThreshold()) {
                    if (diffY < 0) {
                        MultiMediaItemDragGestureDetector.logger.warning("fling top");
                        if (flingListener != null) {
                            flingListener.onFlingTop(clipData);
                        }
                    } else {
                        MultiMediaItemDragGestureDetector.logger.warning("fling bottom");
                        if (flingListener != null) {
                            flingListener.onFlingBottom(clipData);
                        }
                    }
                }
            }
        }
    }
}
