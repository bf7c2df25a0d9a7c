/*
 * Keeps an opened flag and positions the panel by translationX: 0 when opened, width minus offset
 * when closed. openLayer and closeLayer share move, which updates the flag, notifies the listener
 * before and after the motion, and then either animates or jumps. Touch handling turns a
 * horizontal swipe into those calls, and dispatchDraw paints the shadow over the children.
 */
package com.samsung.multiscreen.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A panel at the right edge of its parent that slides in (opened) or out (closed, leaving only
 * its offset width showing). A horizontal fling on it opens or closes it; a shadow is drawn along
 * its left edge.
 */
public class SlidingLayer extends FrameLayout {

    public interface OnInteractListener {
        void onOpen();

        void onClose();

        void onOpened();

        void onClosed();
    }

    private static final int MIN_SWIPE_PX = 40;
    private static final int ANIMATION_MS = 250;

    private boolean opened;
    private int shadowWidth;
    private int offsetWidth;
    private Drawable shadowDrawable;
    private OnInteractListener listener;
    private float downX;
    private boolean tracking;

    public SlidingLayer(final Context context) {
        this(context, null);
    }

    public SlidingLayer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setShadowWidth(final int width) {
        shadowWidth = width;
        invalidate();
    }

    public void setOffsetWidth(final int width) {
        offsetWidth = width;
        if (!opened) {
            setTranslationX(closedTranslation());
        }
    }

    public void setShadowDrawable(final int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setOnInteractListener(final OnInteractListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(final boolean smoothAnim) {
        move(true, smoothAnim);
    }

    public void closeLayer(final boolean smoothAnim) {
        move(false, smoothAnim);
    }

    private float closedTranslation() {
        // Example: a width of 400 and an offset of 60 give 340, leaving 60 px visible; an offset
        // wider than the view gives 0, so the panel is fully shown. Before layout the width is 0,
        // which is why onSizeChanged recomputes this value.
        return Math.max(0, getWidth() - offsetWidth);
    }

    private void move(final boolean open, final boolean smoothAnim) {
        // Asking for the current state returns early, so the listener never hears the same change
        // twice.
        if (open == opened) {
            return;
        }
        opened = open;
        if (listener != null) {
            if (open) {
                listener.onOpen();
            } else {
                listener.onClose();
            }
        }
        final float target = open ? 0 : closedTranslation();
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The flag is read when the action runs, so if the state changed during the
                    // animation, the callback reports the newer state.
                    if (opened) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        };
        if (smoothAnim) {
            animate().translationX(target).setDuration(ANIMATION_MS).withEndAction(done);
        } else {
            setTranslationX(target);
            done.run();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!opened) {
            setTranslationX(closedTranslation());
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X is used because the view's own coordinates shift with its
                // translation; returning true on down is needed to receive the later up event.
                downX = event.getRawX();
                tracking = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    final float dx = event.getRawX() - downX;
                    // A move of more than 40 px to the left opens the panel and more than 40 px to
                    // the right closes it; anything within 40 px either way changes nothing. The
                    // threshold is in raw pixels, not density-scaled.
                    if (dx < -MIN_SWIPE_PX) {
                        openLayer(true);
                    } else if (dx > MIN_SWIPE_PX) {
                        closeLayer(true);
                    }
                }
                tracking = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0) {
            // The shadow is drawn after the children, so it covers their leftmost shadowWidth
            // pixels across the full height.
            shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
