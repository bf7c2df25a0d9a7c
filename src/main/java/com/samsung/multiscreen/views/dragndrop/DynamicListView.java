package com.samsung.multiscreen.views.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.views.BaseActivity;

/**
 * The queue's list. Rows are identified by the adapter's stable ids (see QueueAdapter.getItemId).
 * A long press picks a row up; moving the finger up or down moves it over the other rows, and on
 * release its new place is sent to the TV, whose answer brings the queue back in its order.
 */
public class DynamicListView extends ListView {

    /** Where the picked-up row started and where it is now; INVALID_POSITION when none is held. */
    private int fromPosition = INVALID_POSITION;
    private int atPosition = INVALID_POSITION;

    public DynamicListView(final Context context) {
        super(context);
        init();
    }

    public DynamicListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                fromPosition = position;
                atPosition = position;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (fromPosition == INVALID_POSITION || !(getAdapter() instanceof QueueAdapter)) {
            return super.onTouchEvent(event);
        }
        final QueueAdapter adapter = (QueueAdapter) getAdapter();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                final int over = pointToPosition((int) event.getX(), (int) event.getY());
                if (over != INVALID_POSITION && over != atPosition) {
                    // The row moves in the list the adapter shows; the TV's answer replaces it.
                    adapter.dataSource.add(over, adapter.dataSource.remove(atPosition));
                    atPosition = over;
                    adapter.populateIdMap();
                    adapter.notifyDataSetChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP && atPosition != fromPosition
                        && getContext() instanceof BaseActivity) {
                    final QueueItem moved = adapter.getItem(atPosition);
                    MultiScreenController.getInstance().reorderQueue(moved, atPosition, (BaseActivity) getContext());
                } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && atPosition != fromPosition) {
                    // Nothing is sent to the TV, so the row goes back to where it started.
                    adapter.dataSource.add(fromPosition, adapter.dataSource.remove(atPosition));
                    adapter.populateIdMap();
                }
                fromPosition = INVALID_POSITION;
                atPosition = INVALID_POSITION;
                adapter.notifyDataSetChanged();
                return true;
            default:
                return true;
        }
    }
}
