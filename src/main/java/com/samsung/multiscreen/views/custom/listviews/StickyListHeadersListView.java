/*
 * Hosts a ListView inside a FrameLayout and gives it a Wrapper adapter that stacks each row's
 * header view above the row's item view. The header is shown only on the first row of a group,
 * where the header id differs from the previous row's. A scroll listener calls updateStickyHeader
 * with the first visible position on every scroll, and each adapter or flag change makes the same
 * call, so the header pinned over the list matches the top row's group. The adapter, the wrapper
 * that forwards its change notifications, and the pinned header with its cached id are the state
 * these share.
 */
package com.samsung.multiscreen.views.custom.listviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped under headers from a {@link StickyListHeadersAdapter}: the first
 * row of each group shows its header above it, and the header of the top group can stay pinned.
 */
public class StickyListHeadersListView extends FrameLayout {

    /**
     * Added as the frame's first child in the constructor, so a pinned header added later is drawn
     * over it.
     */
    private final ListView list;
    private StickyListHeadersAdapter adapter;
    private View stickyHeader;
    /**
     * Long.MIN_VALUE here means no header is pinned; it is set back whenever the pinned header is
     * removed.
     */
    private long stickyHeaderId = Long.MIN_VALUE;
    private boolean areHeadersSticky = true;
    private boolean drawingListUnderStickyHeader = true;
    private Wrapper wrapper;

    public StickyListHeadersListView(final Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int first, final int visible,
                    final int total) {
                // Runs on every scroll callback; updateStickyHeader builds a new header view only
                // when the top row's header id changes.
                updateStickyHeader(first);
            }
        });
    }

    public void setAdapter(final StickyListHeadersAdapter adapter) {
        // The old wrapper stops listening to its adapter before being replaced, so the previous
        // adapter no longer drives this list's notifications.
        if (wrapper != null) {
            wrapper.detach();
        }
        this.adapter = adapter;
        // With a null adapter the list gets no adapter, and the call below removes any pinned
        // header.
        wrapper = adapter == null ? null : new Wrapper();
        list.setAdapter(wrapper);
        // Recomputed at once, because setting an adapter may bring no scroll callback.
        updateStickyHeader(list.getFirstVisiblePosition());
    }

    public StickyListHeadersAdapter getAdapter() {
        return adapter;
    }

    public ListView getWrappedList() {
        return list;
    }

    public void setAreHeadersSticky(final boolean sticky) {
        areHeadersSticky = sticky;
        updateStickyHeader(list.getFirstVisiblePosition());
    }

    public void setDrawingListUnderStickyHeader(final boolean under) {
        drawingListUnderStickyHeader = under;
        updateStickyHeader(list.getFirstVisiblePosition());
    }

    private void updateStickyHeader(final int first) {
        // Sticky headers off, no adapter or an empty adapter: the pinned header is dropped and the
        // list padding is cleared.
        if (!areHeadersSticky || adapter == null || adapter.getCount() == 0) {
            if (stickyHeader != null) {
                removeView(stickyHeader);
                stickyHeader = null;
            }
            stickyHeaderId = Long.MIN_VALUE;
            list.setPadding(0, 0, 0, 0);
            return;
        }
        // Clamps into 0..count-1. With 5 rows, a first of -1 gives 0 and a first of 7 gives 4.
        final int position = Math.min(Math.max(first, 0), adapter.getCount() - 1);
        final long id = adapter.getHeaderId(position);
        // A header view is requested only when none is pinned or the top row now belongs to
        // another group, so scrolling within a group reuses the current view.
        if (stickyHeader == null || id != stickyHeaderId) {
            final View old = stickyHeader;
            // The old view goes in as the convert view. If the adapter returns that same object,
            // it stays attached and only its content changes.
            stickyHeader = adapter.getHeaderView(position, old, this);
            if (old != stickyHeader) {
                if (old != null) {
                    removeView(old);
                }
                addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            stickyHeaderId = id;
        }
        if (!drawingListUnderStickyHeader) {
            // Measured at the frame's exact width with unbounded height to get its natural height.
            // That height becomes the list's top padding, so the first row starts below the header
            // instead of under it.
            stickyHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            list.setPadding(0, stickyHeader.getMeasuredHeight(), 0, 0);
        } else {
            list.setPadding(0, 0, 0, 0);
        }
    }

    /** Puts each group's header above the group's first row. */
    private class Wrapper extends BaseAdapter {

        private StickyListHeadersAdapter source;
        private DataSetObserver observer;

        /**
         * Registers with the adapter that is current at creation and passes its change and
         * invalidation notifications on to the ListView through this wrapper.
         */
        Wrapper() {
            source = adapter;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            source.registerDataSetObserver(observer);
        }

        /**
         * Called by setAdapter before the wrapper is replaced; it unregisters from the same
         * adapter it registered with.
         */
        private void detach() {
            source.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(final int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(final int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(final int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final LinearLayout row;
            View header = null;
            View item = null;
            // A recycled row is one of the vertical LinearLayouts built below. Its header and item
            // children are kept for reuse as convert views, and the row is emptied before being
            // refilled.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                header = row.getChildAt(0);
                item = row.getChildAt(1);
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            }
            // A row starts a group when it is row 0 or its header id differs from the previous
            // row's. With ids 3, 3, 5, headers show on rows 0 and 2 only.
            final boolean first = position == 0
                    || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            header = adapter.getHeaderView(position, header, row);
            // GONE rather than INVISIBLE, so rows that don't start a group leave no space for the
            // header.
            header.setVisibility(first ? View.VISIBLE : View.GONE);
            row.addView(header, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            item = adapter.getView(position, item, row);
            row.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
