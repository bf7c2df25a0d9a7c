/*
 * A ViewPager that also feeds its touches to a gesture detector and reports an upward fling, a
 * confirmed single tap or a long press to a callback with the current page. Paging itself is
 * unchanged, since every event still goes to the ViewPager.
 */
package com.samsung.multiscreen.views.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
  private static final int  SWIPE_MIN_DISTANCE         = 120;
  private static final int  SWIPE_MAX_OFF_PATH         = 250;
  private static final int  SWIPE_THRESHOLD_VELOCITY   = 200;
  /**
   * Set by the owner; every event is skipped while it is null.
   */
  public VerticalSwipeCallback callback;
  private GestureDetector mDetector;
  SparseArray<Object>       registeredFragments        = new SparseArray<Object>();
  
  public interface VerticalSwipeCallback {
    public void onVerticalSwipe(int position);
    public void onSingleTapEvent(int position);
    public void onLongPressEvent(int position);
  }
  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initConfiguration();
  }
  public CustomViewPager(Context context) {
    super(context);
    initConfiguration();
  }
  
  private void initConfiguration() {
    mDetector = new GestureDetector(getContext(), new CustomGestureListener());
  }
  @Override
  public boolean onTouchEvent(MotionEvent e){
    // The detector's result is ignored, so the pager keeps handling every event.
    this.mDetector.onTouchEvent(e);
    return super.onTouchEvent(e);
  }
  
  class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
          // Returning true keeps the detector tracking the gesture, which it needs to report
          // flings and taps.
          return true;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) return false;
            float xdiff = e2.getX() - e1.getX();
            // Positive when the finger moved up; e.g. y from 600 to 400 gives 200.
            float ydiff = e1.getY() - e2.getY();

            // A swipe counts when sideways drift is under 250 px, vertical speed is at least 200
            // px/s and the distance is at least 120 px; downward swipes return false.
            if (Math.abs(xdiff) < SWIPE_MAX_OFF_PATH && Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY && Math.abs(ydiff) >= SWIPE_MIN_DISTANCE) {
                if (ydiff > 0 ) {
                    // Bottom to top swipe.
                    if(callback != null) {
                      callback.onVerticalSwipe(getCurrentItem());
                    }
                    return true;
                }
            } 
            return false;
        }
        @Override 
        public boolean onSingleTapConfirmed(MotionEvent e){
          if(callback != null) {
            callback.onSingleTapEvent(getCurrentItem());
          }
          return true;
        }
        @Override
        public void onLongPress(MotionEvent e){
          if(callback != null) {
            callback.onLongPressEvent(getCurrentItem());
          }
          super.onLongPress(e);
        }
    }
  
}
