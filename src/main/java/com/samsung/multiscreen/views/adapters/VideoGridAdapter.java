/*
 * Fills a grid of video cells with each item's name and a MediaStore thumbnail loaded off the main
 * thread by LoadImageTask. Loaded thumbnails go into thumbs, keyed by Media id, so a cell rebound
 * to the same video reuses the bitmap. Tapping a thumbnail opens VideoDetail with bucket, order
 * and the position; a long press shows a tutorial through the host context, records the dragged
 * QueueItem on the controller and starts a drag. order comes from the constructor, while bucket is
 * public and must be set by the caller before taps.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.VideoDetail;
import com.samsung.multiscreen.views.custom.CustomShadowBuilder;
import com.samsung.multiscreen.views.fragments.TutorialFragment;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    public List<Media> data;
    public String order;
    Context ctx;
    /**
     * Thumbnail cache keyed by Media id, filled only by LoadImageTask; a failed load stores null.
     */
    SparseArray<Bitmap> thumbs;
    public String bucket;
    int w = 0;


    public VideoGridAdapter(List<Media> data, Context ctx, String orderBy) {
        super();
        this.data = data;
        this.ctx  = ctx;
        this.order = orderBy;
        mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thumbs = new SparseArray<Bitmap>();

    }

    public void setDatasource(List<Media> data){
        this.data = data;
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
        // Unlike the other grids, row ids here are positions.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Media model = data.get(position);

        if (view == null) {
            view = mInflater.inflate(R.layout.video_grid_item_multiscreen, null);
        }

        ImageView videoThumb = (ImageView) view.findViewById(R.id.video_thumb_multiscreen);
        TextView videoName = (TextView) view.findViewById(R.id.video_name_multiscreen);
        videoName.setText(model.name);

        videoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared controller flag lets one tap through; it is set here and never
                // cleared in this class.
                if(!MultiScreenController.getInstance().hasBeenClicked){
                    Intent service = new Intent(ctx, VideoDetail.class);
                    service.putExtra("bucket", bucket);
                    service.putExtra("order", order);
                    service.putExtra("index",position);
                    ctx.startActivity(service);
                    MultiScreenController.getInstance().hasBeenClicked = true;
                }

            }
        });

        videoThumb.setTag(model);

        // indexOfKey is negative only when no entry exists; an entry holding null counts as
        // present, so a failed thumbnail is shown as an empty image and not reloaded.
        if (thumbs.indexOfKey(model.id) < 0) {
            videoThumb.setImageBitmap(null);
            new LoadImageTask().execute(model.path, model.id, videoThumb);
        } else {
            videoThumb.setImageBitmap(thumbs.get(model.id));
        }

        // The thumbnail panel becomes the drag shadow and the local state, while the clip's x and
        // y come from the thumbnail view itself.
        final View drop = view.findViewById(R.id.video_thumb_panel_multiscreen);

        videoThumb.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                // The host context must implement TutorialFragment.DrawTutorial, or the cast
                // throws.
                TutorialFragment.DrawTutorial parent = ((TutorialFragment.DrawTutorial)ctx);
                model.thumb = model.path;
                model.type = Constants._MEDIA_TYPE_VIDEO;
                parent.showTutorial(model);

                QueueItem draggedMedia = new QueueItem(model);
                draggedMedia.type = Constants._MEDIA_TYPE_VIDEO;
                MultiScreenController.getInstance().draggedMedia = draggedMedia;

                ClipData data = ClipData.newPlainText("id", model.id+"");
                data.addItem(new ClipData.Item(view.getX()+""));
                data.addItem(new ClipData.Item(view.getY()+""));
                data.addItem(new ClipData.Item(model.path));

                CustomShadowBuilder shadow = new CustomShadowBuilder(drop);
                view.startDrag(data, shadow, drop, 0);
                return true;
            }
        });

        return view;
    }

    /**
     * Params must be the path, the id as an Integer and the target ImageView, in that order.
     */
    class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

        ImageView view = null;
        String path = null;
        int id;

        @Override
        protected Bitmap doInBackground(Object... params) {
            this.path = params[0].toString();
            this.id = (Integer) params[1];
            this.view = (ImageView) params[2];
            // Fetches the MINI_KIND thumbnail for the video with this id; the call can block,
            // which is why it runs in doInBackground.
            Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail( ctx.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // Caches before the tag check, so the bitmap is kept even when the cell has moved on.
            thumbs.put(id, bm);
            Object tag = view.getTag();
            // Guards against recycling: if the cell was bound to id 5, then rebound to id 9 before
            // this task for 5 finished, the tag's id is 9 and the result is not shown there.
            if (!(tag instanceof Media) || ((Media) tag).id != id) {
                return;
            }
            if(bm != null ){
                view.setImageBitmap(bm);
            }  else {
                // A null thumbnail falls back to the video icon.
                view.setImageResource(R.drawable.thumbnail_ico_video);
            }
        }
    }

}
