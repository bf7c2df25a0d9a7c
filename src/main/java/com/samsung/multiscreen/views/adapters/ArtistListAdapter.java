/*
 * Feeds an alphabetical artist list with sticky letter headers and a fast-scroll index, built from
 * the first character of each artist name. The section arrays are rebuilt whenever the list is set
 * and serve both the SectionIndexer calls and the header ids. Each row shows the artist name, the
 * album and track counts, and a thumbnail read from a file path. Tapping a row opens ArtistDetail
 * with the artist wrapped in a ParcelableModel, and only the first tap does so until the shared
 * MultiScreenController flag is cleared.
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
import com.samsung.multiscreen.models.Artist;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.ArtistDetail;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArtistListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	public List<Media> data;
	SparseArray<Bitmap> thumbs;
	private LayoutInflater mInflater;
	private int[] mSectionIndices;
	private Character[] mSectionLetters;
	Context ctx;
	String numberOfAlbums, numberOfTracks, separator;

	public ArtistListAdapter(List<Media> data, Context ctx) {
		this.data = data;
		this.ctx = ctx;
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thumbs = new SparseArray<Bitmap>();
		// getSectionLetters reads mSectionIndices, so this order is required. setDatasource later
		// replaces data and rebuilds both arrays in the same order.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		numberOfAlbums = ctx.getString(R.string.album_multiscreen);
		numberOfTracks = ctx.getString(R.string.songs_multiscreen);
		separator = ctx.getString(R.string.separator_multiscreen);
	}

	public void setDatasource(List<Media> data) {
		this.data = data;
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	/**
	 * Adds a start position each time the upper-cased first letter differs from the previous
	 * name's; for example, Adele, Air, Blur and Bono give [0, 2]. Names must be non-empty, and the
	 * list must be sorted by first letter for each letter to form a single section.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

		if (data.size() > 0) {

			Media firstItem = data.get(0);
			char lastFirstChar = Character.toUpperCase(firstItem.name.charAt(0));
			sectionIndices.add(0);
			for (int i = 1; i < data.size(); i++) {
				Media model = data.get(i);
				if (Character.toUpperCase(model.name.charAt(0)) != lastFirstChar) {
					lastFirstChar = Character.toUpperCase(model.name.charAt(0));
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
	 * Reads mSectionIndices, so it must run after getSectionIndices; the example above gives [A,
	 * B].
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
		final Artist model = (Artist) data.get(position);

		if (view == null) {
			view = mInflater.inflate(R.layout.artist_list_item_multiscreen, null);
		}
		TextView songNameText = (TextView) view
				.findViewById(R.id.artist_name_multiscreen);
		TextView songArtistText = (TextView) view
				.findViewById(R.id.artist_data_multiscreen);

		songNameText.setText(model.name);
		// Joins the localized album label and count, the separator, and the localized track label
		// and count into one line.
		songArtistText.setText(numberOfAlbums + " " + model.albums + separator
				+ " " + numberOfTracks + " " + model.tracks);

		ImageView artistAvatar = (ImageView) view
				.findViewById(R.id.artist_avatar_multiscreen);
		if (artistAvatar != null) {
			// With no thumbnail path the default icon replaces whatever a recycled row showed.
			if (model.thumb != null) {
				AQuery aq = new AQuery(view);
				File file = new File(model.thumb);
				// Decodes the thumbnail file toward a 300-pixel width without caching it in
				// memory, and the callback sets it on the view.
				aq.id(R.id.artist_avatar_multiscreen).image(file, false, 300,
						new BitmapAjaxCallback() {

							@Override
							public void callback(String url, ImageView iv,
									Bitmap bm, AjaxStatus status) {
								iv.setImageBitmap(bm);
							}
						});
			} else {
				artistAvatar.setImageResource(R.drawable.thumbnail_ico_music);
			}
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first tap navigates; the flag then blocks further taps from any adapter
				// that checks it, until the flag is reset.
				if (!MultiScreenController.getInstance().hasBeenClicked) {
					gotoArtistDetail(model);
					MultiScreenController.getInstance().hasBeenClicked = true;
				}
			}

		});
		return view;
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps the section into range before indexing the start positions.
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
		final Artist model = (Artist) data.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.artist_list_header_multiscreen, null);
		}
		TextView letter = (TextView) convertView
				.findViewById(R.id.artist_header_text_multiscreen);
		// Shows the upper-cased first letter of the name at this position, or blank text for a
		// null or empty name.
		if (model.name != null && model.name.length() > 0) {

			letter.setText(""
					+ Character.toUpperCase(model.name.subSequence(0, 1)
							.charAt(0)));

		} else {
			letter.setText("");
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Artist model = (Artist) data.get(position);
		// The header id is the upper-cased first letter, so adjacent artists sharing it fall under
		// one header.
		return Character.toUpperCase(model.name.subSequence(0, 1).charAt(0));
	}

	public void gotoArtistDetail(Media model) {

		Intent intent = new Intent(ctx, ArtistDetail.class);

		intent.putExtra("model", new ParcelableModel(model));

		ctx.startActivity(intent);

	}
}
