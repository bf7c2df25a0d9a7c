/*
 * Lists the tracks of one album, showing each track's title and, when the item layout has a
 * duration field, its length formatted from milliseconds. Tapping a row opens MusicDetail with the
 * track id, its row position and the album id. A shared MultiScreenController flag lets only the
 * first tap start an activity.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Audio;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.util.VideoPlayerTimeUtils;
import com.samsung.multiscreen.views.MusicDetail;

import java.util.List;

public class AlbumDetailListAdapter extends BaseAdapter {

	public List<Media> data;
	private LayoutInflater mInflater;
	Context ctx;

	public AlbumDetailListAdapter(List<Media> data, Context ctx) {
		this.data = data;
		this.ctx = ctx;
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are cast to Audio, so every entry in data must be an Audio.
		final Audio model = (Audio) data.get(position);

		// A recycled row is reused as it is; its text and click listener are overwritten below.
		if (view == null) {
			view = mInflater.inflate(R.layout.artist_detail_list_item_multiscreen,
					null);
		}
		TextView song = (TextView) view
				.findViewById(R.id.audio_name_multiscreen);

		song.setText(model.title);
		
		// The duration field may be absent from the layout. When it is present, the duration
		// string must parse as a long count of milliseconds, or parseLong throws.
		if (view
				.findViewById(R.id.audio_duration_multiscreen) != null) {
			TextView duration = (TextView) view
					.findViewById(R.id.audio_duration_multiscreen);
			long milDuration = Long.parseLong(model.duration);
			duration.setText(VideoPlayerTimeUtils
					.milliSecondsToTimer(milDuration));
		}
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once the flag is set, taps on this row or any other row are ignored until it is
				// cleared, so a double tap cannot open two screens.
				if (!MultiScreenController.getInstance().hasBeenClicked) {
					gotoDetail(model, position);
					MultiScreenController.getInstance().hasBeenClicked = true;
				}
			}

		});
		return view;
	}

	private void gotoDetail(Audio model, int position) {
		Intent intent = new Intent(ctx, MusicDetail.class);
		intent.putExtra("id", model.id);
		intent.putExtra("index", position);
		intent.putExtra("album", model.albumId);
		ctx.startActivity(intent);
	}

}
