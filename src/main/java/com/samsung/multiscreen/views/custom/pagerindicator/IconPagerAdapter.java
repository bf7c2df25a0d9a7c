package com.samsung.multiscreen.views.custom.pagerindicator;

/**
 * Allows implementation of a {@link android.support.v4.view.ViewPager} adapter that will be used with
 * a {@link IconPageIndicator}.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();

}
