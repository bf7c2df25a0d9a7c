/*
 * Shows each Media entry as a grid cell holding only its name, for a list of video buckets.
 * Tapping a cell opens VideoGrid with the entry wrapped in a ParcelableModel under the "model"
 * extra. The MultiScreenController's shared hasBeenClicked flag is checked before and set after
 * opening, so once it is set no tap here navigates.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.VideoGrid;

import java.util.List;

public class VideoBucketGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    public List<Media> data;

    Context ctx;

    public VideoBucketGridAdapter(List<Media> data, Context ctx) {
        super();
        this.data = data;
        this.ctx  = ctx;
        mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the list only; the caller must notify the grid.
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
        // Row ids come from the Media id.
        return obj.id;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        final Media model = data.get(pos);

        if (view == null) {
            view = mInflater.inflate(R.layout.bucket_grid_item_multiscreen, null);
        }

        TextView nameTxt = (TextView) view.findViewById(R.id.item_bucket_name);
        nameTxt.setText(model.name);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap opens a screen; this class never resets the flag.
                if(!MultiScreenController.getInstance().hasBeenClicked){
                    gotoDetail(model);
                    MultiScreenController.getInstance().hasBeenClicked = true;
                }
            }
        });

        return view;
    }

    public void gotoDetail(Media model){
        Intent service = new Intent(ctx, VideoGrid.class);
        // The Media is wrapped in ParcelableModel so it can travel in the intent.
        service.putExtra("model", new ParcelableModel(model));
        ctx.startActivity(service);
    }
}
