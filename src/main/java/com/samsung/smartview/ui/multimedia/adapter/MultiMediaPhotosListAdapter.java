/*
 * Binds photo items into the rows of the generic list adapter in the same way as the grid variant.
 * The photo icon is the placeholder, each row's picture is decoded by Picasso from the item's file
 * path at thumbnail size, and a long-click listener is attached to the thumbnail.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemLongClickListener;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.util.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MultiMediaPhotosListAdapter extends MultiMediaListAdapter<Image> {

	public MultiMediaPhotosListAdapter(Activity activity, ListSelectionListener<Image> selectionListener) {
		super(activity, selectionListener);
	}

	@Override
	protected Drawable initThumb() {
		return ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo);
	}

	/* (non-Javadoc)
	 * @see com.samsung.smartview.ui.multimedia.adapter.MultiMediaListAdapter#loadImage(com.samsung.smartview.ui.multimedia.adapter.MultiMediaListAdapter.ViewHolder, int)
	 */
	@Override
	protected void loadImage(final ViewHolder holder, final int position) {
		int imageWidth = THUMB_WIDTH;
		int imageHeight = THUMB_HEIGHT;

		// Nothing is loaded or attached when the item is null or its path is null or empty.
		if (getItem(position) != null) {
			if (getItem(position).getPath() != null && !getItem(position).getPath().isEmpty()) {
				// Rotated images get swapped thumbnail dimensions
				if (MultiMediaUtil.checkImageRotation(getItem(position).getPath())) {
					imageWidth = THUMB_HEIGHT;
					imageHeight = THUMB_WIDTH;
				}

				// The adapter's activity is Picasso's context here. The load resizes to the
				// possibly swapped dimensions, center-crops, and shows thumb until the file is
				// decoded.
				Picasso.with(activity).load(new File(getItem(position).getPath())).placeholder(thumb).resize(imageWidth,imageHeight).centerCrop()
						.into(holder.getThumb());
				holder.getThumb().setOnLongClickListener(
						new MultiMediaItemLongClickListener(holder.getThumb(), getItem(position)));
			}
		}
	}

}
