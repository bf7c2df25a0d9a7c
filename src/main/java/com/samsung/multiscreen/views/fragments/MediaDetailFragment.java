/*
 * Shows one photo full screen, chosen by a position in the fragment's arguments from a host
 * activity that implements MediaDatasourceProvider. On attach it records the display size; when
 * the view is built it reads only the image's pixel bounds, shrinks them to fit that size and has
 * Picasso load the file at the result into two image views, a preview and an animation view. It
 * also implements the Playable interface, but each playback call is empty and the queries report
 * not playing with -1 for position and duration.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.views.VideoDetail;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MediaDetailFragment extends Fragment implements VideoDetail.Playable {
    /**
     * Argument key for the index passed to getMediaModelForPosition.
     */
    public static final String POSITION_KEY = "position";

    private ImageView previewImage;
    private ImageView animateImage;

    private MediaDatasourceProvider mediaProvider;
    private Media mMediaModel;
    /**
     * Set in onAttach, which runs before onCreateView reads it.
     */
    Point screenSize;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement MediaDatasourceProvider, or this cast throws ClassCastException.
        mediaProvider = (MediaDatasourceProvider) activity;

        MultiScreenController.getInstance().hasBeenClicked = false;

        Display display = activity.getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        // Fills screenSize with the default display's size in pixels, the bound used when scaling
        // the image.
        display.getSize(screenSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_detail_item_multiscreen, container, false);
        this.previewImage = (ImageView) view.findViewById(R.id.imgDisplay);
        this.animateImage = (ImageView) view.findViewById(R.id.img_animate);
        initComponents();
        return view;
    }
    
    public void resetMedia() {
    }

    public void prepare() {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stopMedia() {
        
    }

    @Override
    public void seekTo(int millis) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return -1;
    }

    @Override
    public long getDuration() {
        return -1;
    }

    private void initComponents() {
        // The arguments must be set; a missing POSITION_KEY makes getInt return 0, the first item.
        mMediaModel = mediaProvider.getMediaModelForPosition(getArguments().getInt(POSITION_KEY));
        // Read only the image bounds to size the Picasso request
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
         // With inJustDecodeBounds the call decodes no pixels and only fills outWidth and
         // outHeight; if the file cannot be decoded they are -1.
         BitmapFactory.decodeFile(mMediaModel.path, opts);

        // A failed decode gives bounds of -1 by -1, which is not larger than the screen, so the
        // scalar stays 1.0 and the size becomes 1x1.
        Dimens resized = calculateSizeFromDimens(opts, this.screenSize);

        // Both views load the same file at the same size; as resized keeps the aspect ratio,
        // centerCrop removes little.
        Picasso.with(getActivity()).load(new File(mMediaModel.path)).placeholder(R.drawable.thumbnail_ico_photo)
                .resize(resized.width, resized.height).centerCrop().into(previewImage);

        Picasso.with(getActivity()).load(new File(mMediaModel.path)).placeholder(R.drawable.thumbnail_ico_photo)
        .resize(resized.width, resized.height).centerCrop().into(animateImage);
    }

    /**
     * Scales down only, never up, keeping the aspect ratio. Example: a 4000x3000 image on a
     * 1080x1920 screen gives width ratio 0.27 and height ratio 0.64. The smaller wins, so the
     * scalar is 0.27 and the result is 1080x810.
     */
    private Dimens calculateSizeFromDimens(BitmapFactory.Options opts, Point size) {
        Dimens out = new Dimens();
        double scalar  = 1.0;

        // Images already within the screen on both axes keep the scalar at 1.0, so an 800x600
        // image on a 1080x1920 screen stays 800x600.
        if(opts.outWidth > size.x || opts.outHeight > size.y) {

            // The axis with the smaller screen-to-image ratio sets the scalar, so that axis matches
            // the screen and the other fits within it.
            if ((double) size.x / opts.outWidth <= (double) size.y / opts.outHeight) {
                scalar = (double) size.x / opts.outWidth;
            } else {
                scalar = (double) size.y / opts.outHeight;
            }

        }

        // Non-positive bounds become 1, so Picasso never gets a zero size; the int cast drops any
        // fraction.
        out.width = (int) ((opts.outWidth > 0 ? opts.outWidth : 1)  * scalar);
        out.height = (int) ((opts.outHeight > 0 ? opts.outHeight : 1)  * scalar);

        return out;
    }


    /**
     * Implemented by the host activity; index is the position read from the fragment's arguments.
     */
    public interface MediaDatasourceProvider {
        Media getMediaModelForPosition(int index);
    }

    /**
     * Holder for the computed width and height; both start at 0 and are always set by
     * calculateSizeFromDimens.
     */
    private class Dimens {
        public int width = 0;
        public int height = 0;
    }
}
