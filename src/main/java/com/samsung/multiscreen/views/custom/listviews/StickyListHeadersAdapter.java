package com.samsung.multiscreen.views.custom.listviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter which work in cooperation with {@link StickyListHeadersListView}.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	/**
	 * REMEMBER THAT THERE HAS TO BE A HEADER VIEW ALWAYS ATTACHED
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Return a long that represents the header block that this item in your
	 * data set resides in. The logic that defines the header is up to your
	 * implementation. Some different items in your data set may be connected
	 * together and considered to be on the same header.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the header for the specified item.
	 */
	long getHeaderId(int position);
}
