/*
 * Shows the thumbnail of one video, picked by the int argument under POSITION_KEY, in two stacked
 * image views. onAttach casts the host activity to both VideoDatasourceProvider and
 * MediaPlayer.OnCompletionListener, and creates a fresh thumbnail cache keyed by media id, so
 * cached bitmaps last only for one attach. onCreateView finds the views, then initComponents
 * either sets the cached bitmap or starts two LoadImageTask instances that fetch the MediaStore
 * mini thumbnail and fill the cache on success. hidePreview and showPreview need the view to
 * exist.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;

/**
 * Draws the video preview layout with the video's thumbnail.
 */
public class VideoDetailFragment extends Fragment {


	public interface VideoDatasourceProvider {
		Media getMediaModelForPosition(int position);
		void toogleControllers();
	}

	/**
	 * Arguments key for the item position; a missing entry reads as 0 through Bundle.getInt.
	 */
	public static final String POSITION_KEY = "position";
	private Media mMediaModel;
	private ImageView previewImage;
	private ImageView animateImage;
	/**
	 * Maps media id to its loaded thumbnail; only successful loads are stored.
	 */
	SparseArray<Bitmap> thumbs;

	private VideoDatasourceProvider mediaProvider;
	public int currentRotation;

	public MediaPlayer.OnCompletionListener onCompletionCallback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mediaProvider = (VideoDatasourceProvider) activity;
		onCompletionCallback = (MediaPlayer.OnCompletionListener) activity;
		MultiScreenController.getInstance().hasBeenClicked = false;
		thumbs = new SparseArray<Bitmap>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.video_detail_fragment_multiscreen, container, false);
		previewImage = (ImageView) view.findViewById(R.id.screencap_multiscreen);
		animateImage = (ImageView) view.findViewById(R.id.screencap_animate_multiscreen);
		initComponents();
		return view;
	}

	private void initComponents() {
		mMediaModel = mediaProvider.getMediaModelForPosition(getArguments()
				.getInt(POSITION_KEY));
		// indexOfKey returns a negative value when the id is not in the cache.
		if (thumbs.indexOfKey(mMediaModel.id) < 0) {
			// On a miss both views get their own task, so the same thumbnail is fetched twice and
			// stored twice under the same id.
			new LoadImageTask().execute(mMediaModel.path, mMediaModel.id, previewImage);
			new LoadImageTask().execute(mMediaModel.path, mMediaModel.id, animateImage);
		} else {
			previewImage.setImageBitmap(thumbs.get(mMediaModel.id));
			animateImage.setImageBitmap(thumbs.get(mMediaModel.id));
		}
	}

	class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

		ImageView view = null;
		String path = null;
		int id;
		/**
		 * The resolver is taken when the task is constructed on the main thread, before
		 * doInBackground runs.
		 */
		ContentResolver resolver = getActivity().getContentResolver();

		protected Bitmap doInBackground(Object... args) {
			path = args[0].toString();
			// id is kept in a field so onPostExecute can use it as the cache key.
			id = (Integer) args[1];
			view = (ImageView) args[2];
			Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail(
					resolver, id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
			return bm;
		}

		protected void onPostExecute(Bitmap bm) {
			if (bm != null) {
				// Stored on the main thread, so a later view for the same id can skip the
				// MediaStore lookup.
				thumbs.put(id, bm);
				view.setImageBitmap(bm);
			} else {
				// A failed lookup is not cached, so the next view for this id tries MediaStore
				// again.
				view.setImageResource(R.drawable.thumbnail_ico_video);
			}
		}
	}
	
	/**
	 * Makes the preview images invisible; they keep their place in the layout.
	 */
	public void hidePreview() {
		
		previewImage.setVisibility(View.INVISIBLE);
		animateImage.setVisibility(View.INVISIBLE);

	}
	
	/**
	 * Makes the preview images visible again.
	 */
	public void showPreview() {

		previewImage.setVisibility(View.VISIBLE);
		animateImage.setVisibility(View.VISIBLE);

	}
}
