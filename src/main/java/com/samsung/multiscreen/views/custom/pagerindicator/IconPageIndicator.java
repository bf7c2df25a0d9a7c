/*
 * Shows one ImageView per page of a bound ViewPager, taking each icon from an IconPagerAdapter,
 * and marks the icon of the current page as selected. setViewPager makes this view the pager's
 * page-change listener and builds the icons. Page selections come back through onPageSelected into
 * setCurrentItem. Every page event is also passed to the listener set with
 * setOnPageChangeListener, because this view occupies the pager's own listener slot.
 */
package com.samsung.multiscreen.views.custom.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of icons, one per page of a {@link ViewPager} whose adapter is an
 * {@link IconPagerAdapter}; the icon of the current page is selected.
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Kept so that notifyDataSetChanged can restore the selection after rebuilding the icons.
     */
    private int selectedIndex;

    public IconPageIndicator(final Context context) {
        this(context, null);
    }

    public IconPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(final ViewPager view) {
        // Binding the pager that is already bound does nothing.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Clears the listener on the previously bound pager so its page events no longer reach
            // this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(final ViewPager view, final int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // The cast requires the pager's adapter to be an IconPagerAdapter, and a pager must
        // already be bound.
        final IconPagerAdapter iconAdapter = (IconPagerAdapter) viewPager.getAdapter();
        final int count = iconAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final ImageView view = new ImageView(getContext());
            view.setImageResource(iconAdapter.getIconResId(i));
            addView(view);
        }
        // Clamps the selection when pages were removed. A selection of 5 with 3 pages becomes 2.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(final int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        // Also moves the pager, so the indicator and the pager stay on the same page whichever
        // side started the change.
        viewPager.setCurrentItem(item);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // The selected icon is updated before the outside listener hears of the new page.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
