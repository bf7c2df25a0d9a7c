/*
 * Shows the current track's title, album, artist and album art; the host activity must implement
 * DataSourceMediaProvider and supplies the tracks and current index. onCreateView only looks up
 * the views; configure fills the texts from the Audio it is given and starts one background task
 * per image view. Each task asks the provider for the track at the current index, looks up its
 * album through a MediaController, decodes the album image, then on the UI thread shows the bitmap
 * or a music placeholder. The art therefore follows the provider's index when the task runs, not
 * the Audio given to configure.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Album;
import com.samsung.multiscreen.models.Audio;

public class MusicDetailFragment extends Fragment {

    /**
     * Implemented by the host activity; getMediaModelAt and getMediaIndex are called from the
     * background task's worker thread.
     */
    public interface DataSourceMediaProvider {
        public Audio getMediaModelAt(int position);
        public int getMediaIndex();
    }

    public DataSourceMediaProvider datasourceProvider;
    private ImageView albumImage;
    private ImageView animateImage;
    private TextView songTitle;
    private TextView albumName;
    private TextView artistName;

    public MusicDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement DataSourceMediaProvider, or this cast throws ClassCastException.
        datasourceProvider = (DataSourceMediaProvider) activity;

        MultiScreenController.getInstance().hasBeenClicked = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The views found here stay null until this runs, which is what configure checks for.
        View rootView = inflater.inflate(R.layout.music_detail_fragment_multiscreen, container, false);

        this.albumImage = (ImageView) rootView.findViewById(R.id.album_picture_multiscreen);
        this.animateImage = (ImageView) rootView.findViewById(R.id.album_picture_animate_multiscreen);
        this.songTitle = (TextView) rootView.findViewById(R.id.song_title_multiscreen);
        this.albumName = (TextView) rootView.findViewById(R.id.album_name_multiscreen);
        this.artistName = (TextView) rootView.findViewById(R.id.artist_name_multiscreen);

        return rootView;
    }

    /**
     * Called before onCreateView, every view is null, so nothing is set and no task starts.
     * audioModel must be non-null once the text views exist.
     */
    public void configure(Audio audioModel) {
        if (songTitle != null) {
            songTitle.setText(audioModel.title);
        }

        if (albumName != null) {
            albumName.setText(audioModel.albumName);
        }

        if (artistName != null) {
            artistName.setText(audioModel.artist);
        }

        if (albumImage != null) {
            // Each image view gets its own task, so the album file is decoded twice.
            new ScreenRetrieverTask(albumImage).execute();    
        }

        if(animateImage != null) {
            new ScreenRetrieverTask(animateImage).execute();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    // Loads the current track's album art off the UI thread
    private class ScreenRetrieverTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Any View may be a target; onPostExecute picks how to draw it from its runtime type.
         */
        private View targetView;

        private ScreenRetrieverTask(View v) {
            targetView = v;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bm = null;
            // A null track skips the album lookup and leaves bm null, which leads to the
            // placeholder.
            Audio mAudio = datasourceProvider.getMediaModelAt(datasourceProvider.getMediaIndex());
            MediaController mController = new MediaController(getActivity());

            // An empty or absent albumId skips the lookup; a non-numeric one makes parseInt throw
            // NumberFormatException.
            if (mAudio != null && mAudio.albumId != null && mAudio.albumId.length() > 0) {
                Album album = mController.getAlbum(Integer.parseInt(mAudio.albumId));

                // A missing album or path gives null, as does decodeFile for a file it cannot
                // read, and either way the placeholder is shown.
                if (album != null && album.path != null) {
                    bm = BitmapFactory.decodeFile(album.path);
                } else {
                    bm = null;
                }
            }

            return bm;
        }
        
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Both targets from configure are ImageViews; the else branch, which sets a background
            // instead, serves other view types.
            if (targetView instanceof ImageView) {
                if (bitmap != null) {
                    ((ImageView) targetView).setImageBitmap(bitmap);
                } else {
                    ((ImageView) targetView).setImageResource(R.drawable.thumbnail_ico_music);
                }
            } else {
                if (bitmap != null) {
                    targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                } else {
                    targetView.setBackgroundResource(R.drawable.thumbnail_ico_music);
                }
            }
        }
    }
}
