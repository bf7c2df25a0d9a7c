package com.samsung.multiscreen.views.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The queue's list. Rows are identified by the adapter's stable ids (see QueueAdapter.getItemId).
 */
public class DynamicListView extends ListView {

    public DynamicListView(final Context context) {
        super(context);
    }

    public DynamicListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
