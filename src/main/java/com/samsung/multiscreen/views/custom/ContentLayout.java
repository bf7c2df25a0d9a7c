/*
 * Slides a queue panel in from the right edge and back out, moving the main view along with it.
 * The first child is the main view and the second is the queue; both are taken when the layout is
 * attached to a window. toggleQueue starts a Scroller and posts a runnable that polls it every 16
 * ms and shifts the main view by the change since the last tick. When the scroller finishes, the
 * state becomes SHOWN or HIDDEN.
 */
package com.samsung.multiscreen.views.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Layout holding a main view and a queue view; the queue view can be
 * slid in and out, shifting the main view along with it.
 */
public class ContentLayout extends LinearLayout {
    /**
     * toggleQueue acts only in HIDDEN or SHOWN; taps during HIDING or SHOWING are ignored.
     */
    private enum QueueState { HIDING, HIDDEN, SHOWING, SHOWN };
    
    View main;
    View queue;
    
    Scroller queueScroller = new Scroller(this.getContext(), new EaseInInterpolator());
    
    /**
     * Current main offset from the left side of the screen,
     * measured in pixels.
     */
    int mainXOffset = 0;
    
    int mainWidth = 0;
    int queueWidth = 0;
    QueueState queueState = QueueState.HIDDEN;
    
    /**
     * Slide length in ms; QUERY_INTERVAL polls about 60 times a second.
     */
    int SLIDING_DURATION = 500;
    int QUERY_INTERVAL = 16;
    Runnable qRunnable;
    Handler qHandler;
    
    public ContentLayout(Context context) {
        super(context);
        init();
    }
    
    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        
    }
    
    private void init() {
        qRunnable = new MenuRunnable();
        qHandler = new Handler();
    }
    
    @Override 
    protected void onAttachedToWindow(){
        super.onAttachedToWindow(); 
        // Child order matters: toggleQueue needs these set, so it must not run before attachment.
        main = getChildAt(0);
        queue = getChildAt(1);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    public void toggleQueue() {
        int qWidth = queue.getLayoutParams().width;
        
        if (queueState == QueueState.HIDING || queueState == QueueState.SHOWING) return;
        mainXOffset = qWidth;
        
        switch (queueState) {
            case HIDDEN:
                queueState = QueueState.SHOWING;
                queue.setVisibility(View.VISIBLE);
                // With width 1000 and queue width 300, x goes from 1000 to 700.
                queueScroller.startScroll(getWidth(), 0, -qWidth, 0, SLIDING_DURATION);
                break;
            case SHOWN:
                queueState = QueueState.HIDING;
                // The reverse slide, 700 back to 1000 in the same example.
                queueScroller.startScroll(getWidth() - qWidth, 0, qWidth, 0, SLIDING_DURATION);
                break;
            default:
                break;
        }
        
        qHandler.postDelayed(qRunnable, QUERY_INTERVAL);
        invalidate();
    }
    
    /**
     * Moves the main view by the scroller's change since the previous tick, then keeps polling or
     * ends the slide.
     */
    private void adjustMainWidth(boolean isScrolling) {
        
        int scrollerXOffset = queueScroller.getCurrX();
        
        main.offsetLeftAndRight(scrollerXOffset - mainXOffset);
        
        mainXOffset = scrollerXOffset;
        invalidate();
        
        if (isScrolling) {
            qHandler.postDelayed(qRunnable, QUERY_INTERVAL);
        }
        else {
            onQueueSlidingComplete();
        }
    }
    
    private void onQueueSlidingComplete() {
        switch (queueState) {
            case HIDING:
                queueState = QueueState.HIDDEN;
                // GONE, not INVISIBLE, so the hidden queue takes no space.
                queue.setVisibility(View.GONE);
                break;
            case SHOWING:
                queueState = QueueState.SHOWN;
                break;
            default:
                break;
        }
    }
    
    protected class MenuRunnable implements Runnable {
        @Override
        public void run() {
            // Advances the scroller to the current time; it returns false once the slide has
            // ended.
            boolean isScrolling = queueScroller.computeScrollOffset();
            adjustMainWidth(isScrolling);
        }
    }
    
    protected class EaseInInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float t) {
            // Runs from 0 at t=0 to 1 at t=1 and starts fast, e.g. t=0.5 gives 0.96875.
            return (float)Math.pow(t-1, 5) + 1;
        }
    }
}
