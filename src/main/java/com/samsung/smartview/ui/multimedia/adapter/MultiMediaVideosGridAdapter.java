/*
 * Shows local video thumbnails in grid cells. getView inflates or recycles a cell and remembers
 * which item path it shows; only when that path changes does it reset the picture and call
 * loadImage, which queues a thumbnail request by the item's media id. The success or error
 * callback later fills the picture, caption and long-click listener, but only if the cell still
 * shows the same path.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaDataController;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemLongClickListener;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalVideoThumbByIdRequest;
import com.samsung.smartview.volley.local.response.Response;

import java.util.List;

public class MultiMediaVideosGridAdapter extends MultiMediaGridAdapter {

	public MultiMediaVideosGridAdapter(Activity context, int textViewResourceId, List<Image> objects, GridSelectionListener selectionListener) {
		super(context, textViewResourceId, objects, selectionListener);
	}

	@Override
	protected Drawable initThumb() {
		return ResourceUtils.getDrawable(R.drawable.thumbnail_ico_video);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new cell looks up its thumb, dim and caption views once and stores them in a
		// ViewHolder tag, so recycled cells skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.multimedia_data_videos_grid_item, parent, false);
			holder = new ViewHolder();
			holder.setThumb((ImageView) convertView.findViewById(R.id.multi_media_grid_item_thumb));
			holder.setDim((ImageView) convertView.findViewById(R.id.multi_media_grid_item_dim));
			holder.setTxt((TextView) convertView.findViewById(R.id.multi_media_grid_video_item_txt));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String path = getItem(position).getPath();
		
		// Reload only when the recycled view shows a different item
		if (holder.getPath() == null || !holder.getPath().equals(path)) {
			holder.setPath(path);

			// An empty cell shows the video icon centered. A recycled cell that still holds a
			// previous picture is cleared instead, so the old item's image never sits under the
			// new item.
			if (holder.getThumb().getDrawable() == null) {
				holder.getThumb().setScaleType(ScaleType.FIT_CENTER);
				holder.getThumb().setImageDrawable(thumb);
			} else {
				holder.getThumb().setImageDrawable(null);
			}

			holder.getThumb().setOnTouchListener(new GridItemTouchListener(holder.getDim(), getItem(position)));
			loadImage(holder, position);
		}

		return convertView;
	}

	/* (non-Javadoc)
	 * @see com.samsung.smartview.ui.multimedia.adapter.MultiMediaGridAdapter#loadImage(com.samsung.smartview.ui.multimedia.adapter.MultiMediaGridAdapter.ViewHolder, int)
	 */
	@Override
	protected void loadImage(final ViewHolder holder, final int position) {
		// The item id must parse as a decimal long, otherwise Long.parseLong throws
		// NumberFormatException before any request is queued.
		LocalVideoThumbByIdRequest request = new LocalVideoThumbByIdRequest(getContext().getContentResolver(), Long.parseLong(getItem(
				position).getId()), new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap result) {
				// The holder may have been rebound to another item while the request ran.
				// Comparing its stored path with this position's path drops the stale result, so
				// an older request cannot overwrite a recycled cell.
				if (holder.getPath().equals(getItem(position).getPath())) {
					holder.getThumb().setScaleType(ScaleType.CENTER_CROP);
					holder.getThumb().setImageBitmap(result);
					holder.getTxt().setText(getItem(position).getName());
					holder.getThumb().setOnLongClickListener(
							new MultiMediaItemLongClickListener(getContext().getResources(), getItem(position), result));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(LoadingError error) {
				// On failure the cell falls back to the centered video icon, and the long-click
				// listener carries that icon instead of a bitmap. The caption is still set,
				// because the caption is only ever filled by one of these two callbacks.
				if (holder.getPath().equals(getItem(position).getPath())) {
					holder.getThumb().setScaleType(ScaleType.FIT_CENTER);
					holder.getThumb().setImageDrawable(thumb);
					holder.getTxt().setText(getItem(position).getName());
					holder.getThumb().setOnLongClickListener(
							new MultiMediaItemLongClickListener(getItem(position), thumb));
				}
			}
		});
		// The request is tagged with the data controller's class name when it is handed to the
		// local loading service.
		loadingService.getLocalLoading().loadVideoThumbById(request, MultiMediaDataController.CLASS_NAME);
	}
}
