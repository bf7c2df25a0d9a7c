/*
 * Touch listener for a ListView's rows. On down it records the row under the finger if canDismiss
 * allows it. On move it starts a horizontal swipe once the finger passes the touch slop and shifts
 * the row with the finger. On up it either reports the row to onDismiss or puts it back. The state
 * from down to up is held in downX, downPosition, downView and swiping, and the row's translation
 * is set directly, without animation.
 */
package com.samsung.multiscreen.views.dragndrop;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Lets the rows of a ListView be swiped sideways: a row moved further than a third of its width
 * (or flung fast enough) is reported to {@link DismissCallbacks#onDismiss}; shorter moves spring back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final DismissCallbacks callbacks;
    /**
     * Minimum horizontal travel in pixels, scaled for the display, before a move counts as a
     * swipe.
     */
    private final int slop;
    private float downX;
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping;

    public SwipeDismissListViewTouchListener(final ListView listView, final DismissCallbacks callbacks) {
        this.listView = listView;
        this.callbacks = callbacks;
        this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                swiping = false;
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                downView = null;
                if (downPosition != ListView.INVALID_POSITION && callbacks.canDismiss(downPosition)) {
                    // The row is found by adapter position minus the first visible position.
                    // Position 12 with 10 first visible is child 2.
                    downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                }
                // Returns false so the list still gets the down event for its scrolling and
                // clicks.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (downView == null) {
                    return false;
                }
                final float dx = event.getRawX() - downX;
                // Only horizontal distance is compared with the slop, so vertical movement never
                // starts a swipe.
                if (!swiping && Math.abs(dx) > slop) {
                    swiping = true;
                    // Once swiping starts, the parent is asked not to intercept, and the list gets
                    // a copy of the event as a cancel so it abandons the gesture it began at the
                    // down. The copy is recycled after use.
                    listView.requestDisallowInterceptTouchEvent(true);
                    final MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The row follows the finger by the raw x distance from the down point.
                    downView.setTranslationX(dx);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A touch that never became a swipe is left to the list.
                if (downView == null || !swiping) {
                    downView = null;
                    return false;
                }
                final float dx = event.getRawX() - downX;
                final View row = downView;
                final int position = downPosition;
                downView = null;
                swiping = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dx) > Math.max(row.getWidth(), 1) / 3f) {
                    // Translation is reset before onDismiss, so the callback finds the row back in
                    // place.
                    row.setTranslationX(0);
                    callbacks.onDismiss(listView, new int[] {position});
                } else {
                    row.setTranslationX(0);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
