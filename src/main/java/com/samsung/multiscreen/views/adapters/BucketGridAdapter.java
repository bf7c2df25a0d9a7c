/*
 * Feeds a grid of media buckets, showing each bucket's name in its cell. Tapping a cell opens
 * ImageGrid with the bucket wrapped in a ParcelableModel, but only while the controller's
 * hasBeenClicked flag is false, and the flag is then set. The list is used in the order given.
 * setDatasource only swaps the reference, so the caller has to call notifyDataSetChanged for the
 * grid to redraw.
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
import com.samsung.multiscreen.views.ImageGrid;

import java.util.List;

public class BucketGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public List<Media> data;
	Context ctx;
	
	public BucketGridAdapter(List<Media> data,Context context){
		this.data = data;
		ctx = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	public void setDatasource(List<Media> data) {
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
		  // The id comes from the media's own id rather than its position, so an id stays with its
		  // bucket when the list changes.
		  Media obj = data.get(position);
	       return obj.id;
	}
	   @Override
       public View getView(int pos, View view, ViewGroup viewGroup) {
           final Media model = data.get(pos);
           if (view == null) {
               // A recycled cell is reused as is, and only its name text is overwritten on each
               // bind.
               view = mInflater.inflate(R.layout.bucket_grid_item_multiscreen, null);
            
           }
           
           TextView nameTxt	= (TextView) view.findViewById(R.id.item_bucket_name);
           
      		
           nameTxt.setText(model.name);
           
     
 
           // The listener is replaced on every bind, so a recycled cell opens the bucket it is
           // showing now.
           view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               	if(!MultiScreenController.getInstance().hasBeenClicked){
               		gotoDetail(model);
               		MultiScreenController.getInstance().hasBeenClicked = true;
               	}
               }
           });
           return view;
       }
	   
		   public void gotoDetail(Media model) {
				Intent service = new Intent(ctx, ImageGrid.class);
				// The whole media object is passed as a parcelable, not just its id.
				service.putExtra("model", new ParcelableModel(model));
				ctx.startActivity(service);
			}

}
