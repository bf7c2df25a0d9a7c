/*
 * Feeds an alphabetical album list with sticky letter headers and a fast-scroll index. Section
 * start positions and letters come from the first character of each album name and are rebuilt
 * whenever the list is set. The SectionIndexer calls and the sticky header calls both read those
 * arrays and the same first letters. Each row shows the name, the artist, the track count and a
 * cover loaded from a file path through AQuery. Tapping a row or a header opens AlbumDetail with
 * the album wrapped in a ParcelableModel.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Album;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.AlbumDetail;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	public List<Media> data;
	SparseArray<Bitmap> thumbs;
	private LayoutInflater mInflater;
	private int[] mSectionIndices;
	private Character[] mSectionLetters;
	Context ctx;
	String numberOfTracks;
	String separator;

	public AlbumListAdapter(List<Media> data, Context ctx) {
		this.data = data;
		this.ctx = ctx;
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thumbs = new SparseArray<Bitmap>();
		// Letters are read from mSectionIndices, so the indices must be built first. Sections are
		// built here and rebuilt whenever setDatasource swaps data.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		numberOfTracks = ctx.getString(R.string.songs_multiscreen);
		separator = ctx.getString(R.string.separator_multiscreen);
	}

	/**
	 * Replaces the list and rebuilds both section arrays; the caller still has to call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setDatasource(List<Media> data) {
		this.data = data;
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	/**
	 * Records the position where each new upper-cased first letter begins; for example, the names
	 * Abba, Air and Beck give [0, 2]. Only changes between neighbours are detected, so the list
	 * must be sorted by first letter, or a letter appears in several sections. Every name must be
	 * non-null and non-empty, and an empty list yields an empty array.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

		if (!data.isEmpty()) {
			Media firstItem = data.get(0);
			char lastFirstChar = Character.toUpperCase(firstItem.name
					.charAt(0));
			sectionIndices.add(0);
			for (int i = 1; i < data.size(); i++) {
				Media model = data.get(i);
				if (Character.toUpperCase(model.name.charAt(0)) != lastFirstChar) {
					lastFirstChar = Character.toUpperCase(model.name
							.charAt(0));
					sectionIndices.add(i);
				}
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Takes the upper-cased first letter of the item at each section start, so the example above
	 * gives [A, B].
	 */
	private Character[] getSectionLetters() {
		Character[] letters = new Character[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			Media model = data.get(mSectionIndices[i]);
			letters[i] = Character.toUpperCase(model.name.charAt(0));
		}
		return letters;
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
		final Album model = (Album) data.get(position);

		if (view == null) {
			view = mInflater.inflate(R.layout.album_list_item_multiscreen, null);
		}
		TextView songNameText = (TextView) view
				.findViewById(R.id.album_name_multiscreen);
		TextView songArtistText = (TextView) view
				.findViewById(R.id.album_artist_multiscreen);
		TextView songSongsText = (TextView) view
				.findViewById(R.id.album_songs_multiscreen);

		songNameText.setText(model.name);
		// Layouts without an artist field show the artist, the separator and the track count on
		// one line instead.
		if (songArtistText == null) {
			songSongsText.setText(model.artist + separator + " "
					+ numberOfTracks + " " + model.songs);
		} else {
			songArtistText.setText(model.artist);
			songSongsText.setText(numberOfTracks + " " + model.songs);
		}

		ImageView albumAvatar = (ImageView) view
				.findViewById(R.id.album_cover_multiscreen);
		if (albumAvatar != null) {
			// Without a cover path the default music icon is shown, which also clears any cover
			// left over in a recycled row.
			if (model.path != null) {
				AQuery aq = new AQuery(view);
				File file = new File(model.path);
				// Decodes the cover file at a 300-pixel target width without memory caching; the
				// callback only puts the bitmap into the view.
				aq.id(R.id.album_cover_multiscreen).image(file, false, 300,
						new BitmapAjaxCallback() {

							@Override
							public void callback(String url, ImageView iv,
									Bitmap bm, AjaxStatus status) {
								iv.setImageBitmap(bm);
							}
						});
			} else {
				albumAvatar.setImageResource(R.drawable.thumbnail_ico_music);
			}
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MultiScreenController.getInstance().hasBeenClicked) {
					gotoAlbumDetails(model);
					MultiScreenController.getInstance().hasBeenClicked = true;
				}
			}

		});
		return view;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section numbers are clamped to the first or last section.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final Album model = (Album) data.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.artist_list_header_multiscreen, null);
		}
		TextView letter = (TextView) convertView
				.findViewById(R.id.artist_header_text_multiscreen);
		if (model.name != null && model.name.length() > 0) {

			letter.setText(""
					+ Character.toUpperCase(model.name.subSequence(0, 1)
							.charAt(0)));

		} else {
			letter.setText("");
		}

		// Header taps open the album at this header's position without checking or setting the
		// shared click flag.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoAlbumDetails(model);
			}

		});
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Album model = (Album) data.get(position);
		return Character.toUpperCase(model.name.subSequence(0, 1).charAt(0));
	}

	public void gotoAlbumDetails(Media model) {
		Intent intent = new Intent(ctx, AlbumDetail.class);

		intent.putExtra("model", new ParcelableModel(model));

		ctx.startActivity(intent);
	}

}
