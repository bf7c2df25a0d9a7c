/*
 * Binds a list of Media items to grid cells that show an image thumbnail, which Picasso loads from
 * the item's file path. A tap opens MediaDetail with the adapter's bucket, the tapped position
 * and, when set, the sort order. A long press shows a tutorial through the hosting context, stores
 * the item as the controller's dragged QueueItem and starts a drag carrying its id, cell position
 * and path. bucket and sort are public and read at tap time, so callers set them before the user
 * taps.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.MediaDetail;
import com.samsung.multiscreen.views.custom.CustomShadowBuilder;
import com.samsung.multiscreen.views.fragments.TutorialFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class MediaGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    public List<Media> data;
    public String bucket;
    Context ctx;
    SparseArray<Bitmap> thumbs;
    public String sort;
    public static int IMAGE_WIDTH_IN_DP = 102;
    int w = 0;


    public MediaGridAdapter(List<Media> data, Context ctx) {
        super();
        this.data = data;
        this.ctx  = ctx;
        mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thumbs = new SparseArray<Bitmap>();
        Resources r = ctx.getResources();
        // applyDimension scales the dp width by screen density: at density 2.0, 102 dp gives w =
        // 204 pixels.
        w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_WIDTH_IN_DP, r.getDisplayMetrics());

    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the grid to redraw.
     */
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
        Media obj = data.get(position);
        // The row id is the Media id, not the position.
        return obj.id;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        final Media model = data.get(pos);

        if (view == null) {
            view = mInflater.inflate(R.layout.media_grid_item_multiscreen, null);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.media_preview_multiscreen);
        imageView.setTag(model);
        // Clears any image left on a recycled cell before the new load, and the tag records which
        // model the cell now shows.
        imageView.setImageDrawable(null);

        // Items with no path get the placeholder icon; otherwise Picasso decodes the file, resizes
        // it to 200 by 120 pixels and center-crops it.
        if (model != null && model.path != null) {
            Picasso.with(ctx).load(new File(model.path)).placeholder(R.drawable.thumbnail_ico_photo).resize(200, 120).centerCrop().into(imageView);
        } else {
            imageView.setImageResource(R.drawable.thumbnail_ico_photo);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The controller's shared flag lets only the first tap open a detail screen; this
                // adapter sets it but never clears it.
                if(!MultiScreenController.getInstance().hasBeenClicked){
                    gotoDetail(pos);
                    MultiScreenController.getInstance().hasBeenClicked = true;
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                // The context must implement TutorialFragment.DrawTutorial, or this cast throws on
                // long press.
                TutorialFragment.DrawTutorial parent = ((TutorialFragment.DrawTutorial)ctx);
                model.thumb = model.path;
                model.type = Constants._MEDIA_TYPE_IMAGE;
                parent.showTutorial(model);

                QueueItem draggedMedia = new QueueItem(model);
                draggedMedia.type = Constants._MEDIA_TYPE_IMAGE;
                MultiScreenController.getInstance().draggedMedia = draggedMedia;

                // Clip items in order are the id as plain text, the cell's x, its y, then the file
                // path; the cell itself is passed as the drag's local state.
                ClipData data = ClipData.newPlainText("id", model.id+"");
                data.addItem(new ClipData.Item(view.getX()+""));
                data.addItem(new ClipData.Item(view.getY()+""));
                data.addItem(new ClipData.Item(model.path));

                CustomShadowBuilder shadow = new CustomShadowBuilder(view);
                view.startDrag(data, shadow, view, 0);
                return true;
            }
        });

        return view;
    }

    public void gotoDetail(int index){
        Intent service = new Intent(ctx, MediaDetail.class);
        service.putExtra("bucket", bucket);
        service.putExtra("index",index);
        // The orderBy extra is left out entirely when no sort was set.
        if(sort != null) service.putExtra("orderBy",sort);

        ctx.startActivity(service);
    }
}
