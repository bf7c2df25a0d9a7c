/*
 * Turns raw touches on the queue list into one of three gestures: a drag, a swipe, or ordinary
 * list handling. dispatchTouchEvent first feeds every event to trackGesture. On DOWN, trackGesture
 * records the touched row and schedules the long-press runnable. A move beyond the touch slop
 * cancels that runnable and, if the move is mostly sideways and a remove listener is set, starts a
 * swipe of that row. Once a drag or swipe is active, the ListView gets a single ACTION_CANCEL and
 * no further events. UP or CANCEL then finishes the gesture, and every DOWN resets all gesture
 * state.
 */
package com.samsung.smartview.ui.multimedia.controller.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaQueueAdapter;

import java.util.logging.Logger;

/**
 * Queue list of the slider. A long press picks a row up, and moving the finger over the other rows
 * swaps it with them (the adapter rewrites the add dates through onDrop). A sideways swipe of a
 * row past a third of the list's width removes it through the registered QueueListRemoveListener.
 * Plain taps and vertical scrolling stay with the ListView.
 */
public class QueueDragAndSwapListView extends ListView {

    private static final String CLASS_NAME = QueueDragAndSwapListView.class.getName();

    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private static final float DRAGGED_ROW_ALPHA = 0.5f;

    /**
     * Distance in pixels, from the system configuration, that a finger may move before the touch
     * counts as a move.
     */
    private final int touchSlop;

    private QueueListRemoveListener removeListener;

    private float downX;

    private float downY;

    /**
     * Adapter position under the finger at DOWN. It is INVALID_POSITION when the touch fell
     * outside every row, and then neither a drag nor a swipe can start.
     */
    private int downPosition = INVALID_POSITION;

    /**
     * Current position of the picked-up item. It moves with the item after each swap.
     */
    private int dragPosition = INVALID_POSITION;

    private boolean dragging;

    private boolean swiping;

    /**
     * Set once the finger has passed the slop. After that a long press can no longer start a drag,
     * and the swipe decision is never taken again in the same gesture.
     */
    private boolean moved;

    /**
     * Makes the ListView receive exactly one ACTION_CANCEL per drag or swipe.
     */
    private boolean listCancelled;

    private View swipedRow;

    /**
     * Runs after the long-press timeout, and starts a drag only if the finger is still within the
     * slop of a row.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (downPosition != INVALID_POSITION && !moved) {
                dragging = true;
                dragPosition = downPosition;
                markDraggedRow();
                logger.info("drag started at " + dragPosition);
            }
        }
    };

    public QueueDragAndSwapListView(Context context) {
        this(context, null);
    }

    public QueueDragAndSwapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public QueueDragAndSwapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void registerRemoveListener(QueueListRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracking runs before routing. The event that turns a move into a swipe is therefore
        // already withheld from the list.
        trackGesture(ev);
        if (!dragging && !swiping) {
            return super.dispatchTouchEvent(ev);
        }
        if (!listCancelled) {
            listCancelled = true;
            // The ListView and its rows lose the gesture from here on: let them drop their
            // pressed state.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        // Without an active drag or swipe, UP goes to the list as usual, and leftover state is
        // cleared at the next DOWN.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            finishGesture(ev);
        }
        return true;
    }

    private void trackGesture(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetGesture();
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                if (downPosition != INVALID_POSITION) {
                    // No long press is scheduled for a touch between or below rows.
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the DOWN point. With a slop of 16, a move of dx 20, dy
                // 5 passes the slop and is mostly sideways, so it becomes a swipe. A move of dx 5,
                // dy 20 only sets moved and leaves scrolling to the list.
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dragging) {
                    swapTo(pointToPosition((int) ev.getX(), (int) ev.getY()));
                } else if (swiping) {
                    swipedRow.setTranslationX(dx);
                } else if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true;
                    removeCallbacks(longPressRunnable);
                    // A swipe needs the listener, because finishGesture calls it on removal.
                    if (Math.abs(dx) > Math.abs(dy) && downPosition != INVALID_POSITION && removeListener != null) {
                        // Child views are indexed from the first visible row, so the touched row's
                        // view is at downPosition minus that. A null result means the row is not
                        // on screen, and then no swipe starts.
                        swipedRow = getChildAt(downPosition - getFirstVisiblePosition());
                        swiping = swipedRow != null;
                        if (swiping && getParent() != null) {
                            // Stops a parent from intercepting the rest of the sideways move.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
    }

    private void swapTo(int position) {
        // Nothing is swapped while the finger is over no row, over the dragged row itself, or when
        // the adapter is not the queue adapter.
        if (position == INVALID_POSITION || position == dragPosition || !(getAdapter() instanceof MultiMediaQueueAdapter)) {
            return;
        }
        // All visible rows are made opaque first, because after the swap the faded view may show a
        // different item.
        unmarkRows();
        ((MultiMediaQueueAdapter) getAdapter()).onDrop(dragPosition, position);
        logger.info("moved " + dragPosition + " to " + position);
        // The item moves one swap at a time. Dragging from 2 over 3 and then over 4 calls
        // onDrop(2, 3) and then onDrop(3, 4).
        dragPosition = position;
        markDraggedRow();
    }

    private void finishGesture(MotionEvent ev) {
        if (dragging) {
            unmarkRows();
            // A changed order re-enables "Send to TV" in party mode.
            if (dragPosition != downPosition && MultiMediaDataActivity.isPartyMode()) {
                MultiScreenController.getInstance().onReorder();
            }
        } else if (swiping) {
            float dx = ev.getX() - downX;
            swipedRow.setTranslationX(0);
            // The row always snaps back. It is removed only on UP after a sideways travel of more
            // than a third of the width: on a 900-pixel list, dx must exceed 300. A CANCEL never
            // removes.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                logger.info("removed by swipe: " + downPosition);
                removeListener.onRemove(downPosition);
            }
        }
        resetGesture();
    }

    private void markDraggedRow() {
        // Does nothing when the dragged row is scrolled off screen.
        View row = getChildAt(dragPosition - getFirstVisiblePosition());
        if (row != null) {
            row.setAlpha(DRAGGED_ROW_ALPHA);
        }
    }

    private void unmarkRows() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
    }

    private void resetGesture() {
        // Also drops a pending long press, so a new gesture cannot inherit one from the previous
        // gesture.
        removeCallbacks(longPressRunnable);
        dragging = false;
        swiping = false;
        moved = false;
        listCancelled = false;
        swipedRow = null;
        downPosition = INVALID_POSITION;
        dragPosition = INVALID_POSITION;
    }
}
