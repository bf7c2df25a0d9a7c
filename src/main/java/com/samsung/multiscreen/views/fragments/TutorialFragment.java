/*
 * Fills the two arrow thumbnails of the tutorial layout with a picture of the given media item.
 * For a video, one background task per image view fetches the MediaStore mini thumbnail by the
 * item's id; for other types, Picasso loads the item's thumb file at 120x120, center-cropped, with
 * a music or photo icon as placeholder and fallback. showTutorial writes into views found in
 * onCreateView, so it must be called after the view exists. DrawTutorial is the show/hide pair a
 * host implements.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.util.Constants;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Draw interaction tutorial for flick and drag
 */
public class TutorialFragment extends Fragment {
	/**
	 * Both image views are null until onCreateView has run.
	 */
	ImageView pushImage;
	ImageView dragImage;

	public interface DrawTutorial {
		void showTutorial(Media model);
		void hideTutorial();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.tutorial, container, false);
		pushImage = (ImageView) view
				.findViewById(R.id.push_up_arrow_thumb);
		dragImage = (ImageView) view
				.findViewById(R.id.push_drag_arrow_thumb);
		return view;
	}

	public void showTutorial(Media model) {
		// Videos take the MediaStore path because their thumbnail is looked up by id, not by the
		// thumb file.
		if (Constants._MEDIA_TYPE_VIDEO.equals(model.type)){
			new LoadImageTask().execute(model.path, model.id, pushImage);
			new LoadImageTask().execute(model.path, model.id, dragImage);
		} else {

			// Starts from the music icon and switches to the photo icon only for the image type,
			// so any other non-video type shows the music icon.
			int defaultDrawable = R.drawable.thumbnail_ico_music;
			if (Constants._MEDIA_TYPE_IMAGE.equals(model.type)){
				defaultDrawable = R.drawable.thumbnail_ico_photo;
			}
			// Falls back to the icon when there is no thumb path, the path is empty, or the
			// fragment has no view or context to hand to Picasso.
			if (model != null && model.thumb != null&& model.thumb
						.length() > 0 && getView() != null
						&& getView().getContext() != null) {
					Picasso
							.with(getView().getContext())
							.load(new File(model.thumb))
							.placeholder(
									defaultDrawable)
							.resize(120, 120).centerCrop()
									.into(pushImage);
					Picasso
					.with(getView().getContext())
					.load(new File(model.thumb))
					.placeholder(
							defaultDrawable)
					.resize(120, 120).centerCrop()
							.into(dragImage);
				} else {
					pushImage.setImageResource(defaultDrawable);
					dragImage.setImageResource(defaultDrawable);
				}
		}
	}

	
	/**
	 * Arguments are passed in the order path, id (a boxed Integer) and target ImageView; the
	 * lookup runs off the main thread and the image view is set in onPostExecute on the main
	 * thread.
	 */
	class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

		ImageView view = null;
		String path = null;

		protected Bitmap doInBackground(Object... args) {
			path = args[0].toString();
			int id = (Integer) args[1];
			view = (ImageView) args[2];
			Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail(
					getActivity().getContentResolver(), id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
			return bm;
		}

		protected void onPostExecute(Bitmap bm) {
			if (bm != null) {
				view.setImageBitmap(bm);
			} else {
				// A null thumbnail from MediaStore shows the generic video icon instead.
				view.setImageResource(R.drawable.thumbnail_ico_video);
			}
		}
	}
}
