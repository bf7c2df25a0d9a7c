/*
 * Shows genres as rows with a name, a song-count label and an optional cover. Tapping a row opens
 * AudioListDetail with the genre as a ParcelableModel and the type "genre", once while the
 * controller's hasBeenClicked flag is false. The count label text is read once in the constructor.
 * The cover is decoded asynchronously by AQuery from the genre's path, and a row without a path
 * gets the default music icon.
 */
package com.samsung.multiscreen.views.adapters;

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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.AudioListDetail;

import java.io.File;
import java.util.List;
import java.util.Map;

public class GenreListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List<Media> data;
	Context ctx;
	SparseArray<Bitmap> thumbs;
	Map<Integer,Media> albums;
	
	/**
	 * The localized label from R.string.songs_multiscreen, read once. getView appends the count to
	 * it.
	 */
	String songs;

	public static int IMAGE_WIDTH_IN_DP  = 53;
    /**
     * IMAGE_WIDTH_IN_DP converted to pixels for the screen density.
     */
    int w 	=  0;
	
	public GenreListAdapter(List<Media> data,Context context, Map<Integer,Media> albums){
		this.data = data;
		ctx = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thumbs = new SparseArray<Bitmap>();
		this.albums = albums;
		songs = ctx.getString(R.string.songs_multiscreen);
		
		Resources r = context.getResources();
		w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_WIDTH_IN_DP, r.getDisplayMetrics());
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
		return position;
	}
	   @Override
       public View getView(int position, View view, ViewGroup parent) {
           final Media model = data.get(position);
           if (view == null) {
               view = mInflater.inflate(R.layout.genre_list_item_multiscreen, null);
           }
           TextView name	= (TextView) view.findViewById(R.id.genre_name_multiscreen);
           // This local variable shadows the songs field, which is why the label is read through
           // this.songs below.
           TextView songs	= (TextView) view.findViewById(R.id.genre_songs_multiscreen);   		
          
           name.setText(model.name);
           // Label, a space, then the count. For example, a label "Songs" and a count of 12 show
           // "Songs 12".
           songs.setText(this.songs+" "+model.count);


           view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   if(!MultiScreenController.getInstance().hasBeenClicked){
            		   gotoGenreDetail(model);
            		   MultiScreenController.getInstance().hasBeenClicked = true;
            	   }
               }
           });
           

           final ImageView genreCover = (ImageView) view.findViewById(R.id.genre_cover_multiscreen);
           // The cover view is null-checked because the inflated layout may not contain it.
           if(genreCover!=null){
          
        	    if(model.path!=null){	
        
        	    	// AQuery loads the file asynchronously, with its memory cache turned off and a
        	    	// target width of 300. Nothing is stored in thumbs here.
        	    	AQuery aq = new AQuery(view);
        	    	File file = new File(model.path);
        	    	aq.id(R.id.genre_cover_multiscreen).image(file, false, 300, new BitmapAjaxCallback() {
        	    		@Override
        	    		public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        	    			iv.setImageBitmap(bm);
        	    		}
        	    	});
        	    	
        	    }else{
        	    	// With no path the default icon is set. This also clears a recycled row's
        	    	// previous cover.
        	    	genreCover.setImageResource(R.drawable.thumbnail_ico_music);
        	    }
           }
          
        

           return view;
       }
	
		   public void gotoGenreDetail(Media model) {
				Intent service = new Intent(ctx, AudioListDetail.class);
				service.putExtra("model", new ParcelableModel(model));
				// The literal "genre" is sent under the key "type", alongside the model.
				service.putExtra("type", "genre");
				ctx.startActivity(service);
			}

			
}
