/*
 * Shows a list of songs with a sticky header per album and opens the song detail screen on a tap.
 * getView fills the name and duration rows, getHeaderId groups rows by album id, and getHeaderView
 * names each group from the song's album name or, failing that, from the albums map.
 */
package com.samsung.multiscreen.views.adapters;

import android.app.Activity;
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
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersAdapter;

import java.util.List;
import java.util.Map;

/**
 * Lists one artist's songs in the order given (MusicDetail opens the same query by index), under
 * headers naming each song's album.
 */
public class ArtistDetailListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private LayoutInflater mInflater;
	public List<Media> data;
	Context ctx;
	Map<Integer, Media> albums;

	public ArtistDetailListAdapter(List<Media> data, Activity context, Map<Integer, Media> albums) {
		this.data = data;
		this.ctx = context;
		this.albums = albums;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Each element of data must be an Audio, or the cast fails; a recycled view is reused when
		// one is passed in.
		final Audio model = (Audio) data.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.artist_detail_list_item_multiscreen, null);
		}
		TextView song = (TextView) view.findViewById(R.id.audio_name_multiscreen);
		song.setText(model.title);
		TextView duration = (TextView) view.findViewById(R.id.audio_duration_multiscreen);
		// duration must hold a whole number of milliseconds as text; null shows an empty field.
		if (duration != null) {
			duration.setText(model.duration == null ? "" : VideoPlayerTimeUtils
					.milliSecondsToTimer(Long.parseLong(model.duration)));
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The controller's shared hasBeenClicked flag lets only the first tap start the
				// detail screen; later taps do nothing while the flag stays set.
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
		// The row position goes out as index, alongside the song and artist ids.
		intent.putExtra("index", position);
		intent.putExtra("artist", model.artistId);
		ctx.startActivity(intent);
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {
		final Audio model = (Audio) data.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.artist_list_header_multiscreen, null);
		}
		TextView header = (TextView) view.findViewById(R.id.artist_header_text_multiscreen);
		String name = model.albumName;
		// The albums map is consulted only when the song has no album name; the key is albumId
		// passed through Integer.valueOf, so albumId must be numeric for this lookup.
		if (name == null && model.albumId != null && albums != null) {
			Media album = albums.get(Integer.valueOf(model.albumId));
			name = album == null ? null : album.name;
		}
		header.setText(name == null ? "" : name);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		final Audio model = (Audio) data.get(position);
		// Songs of the same album share an id and therefore a header; songs without an albumId all
		// get -1.
		return model.albumId == null ? -1 : model.albumId.hashCode();
	}
}
