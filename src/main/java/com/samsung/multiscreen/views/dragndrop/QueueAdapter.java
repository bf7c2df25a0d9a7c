/*
 * Turns a list of queue items into list rows, choosing an audio/video or a generic row layout by
 * item type and filling in index, thumbnail, type icon and name. Row ids come from mIdMap, which
 * maps each item's serverId to its position and is rebuilt from dataSource by populateIdMap.
 * Thumbnails ending in .bmp are downloaded on a background LoadImageTask, which uses
 * decodeSampledBitmapFromUri and calculateInSampleSize to scale them toward w pixels; all other
 * thumbnails go through Picasso. getCount, getItem and getView read dataSource rather than the
 * list handed to the superclass.
 */
package com.samsung.multiscreen.views.dragndrop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.util.Constants;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class QueueAdapter extends ArrayAdapter<QueueItem>{

	List<QueueItem> dataSource;
	Context ctx;
	private LayoutInflater mInflater;
	final int INVALID_ID = -1;
	/**
	 * Keyed by serverId with the row position as value. With serverIds [a, b, a] it holds a→2 and
	 * b→1, because later puts overwrite earlier ones.
	 */
	HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
	/**
	 * Pixel size for .bmp thumbnails, computed once in the constructor from IMAGE_WIDTH_IN_DP and
	 * the display density; at density 2.0, 120 dp gives 240.
	 */
	int w = 0;
	public static int IMAGE_WIDTH_IN_DP = 120;
	public QueueAdapter(Context context, int resource, List<QueueItem> values) {
	    super(context, resource, values);
	    this.dataSource = values;
	    this.ctx = context;
	    mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    populateIdMap();
	    Resources r = ctx.getResources();
	    w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_WIDTH_IN_DP, r.getDisplayMetrics());
	}

	/**
	 * Replaces only the list reference. mIdMap keeps the old ids until populateIdMap runs or
	 * getItemId finds the map empty.
	 */
	public void setDataSource(List<QueueItem> dataSource) {
		this.dataSource = dataSource;
	}

	public void populateIdMap() {
		mIdMap = new HashMap<String, Integer>();
		for (int i = 0; i < dataSource.size(); ++i) {
			mIdMap.put(dataSource.get(i).serverId, i);
		}
	}
	
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		return dataSource.size();
	}
	
	@Override
	public QueueItem getItem(int position){
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions, null items and serverIds missing from the map all yield
		// INVALID_ID (-1).
		if (position < 0 || position >= dataSource.size()) {
			return INVALID_ID;
		}
		
		// Rebuilds only when the map is empty; a non-empty but stale map is used as is.
		if(mIdMap == null || mIdMap.size() <= 0) 
		populateIdMap();
		
		// Duplicate serverIds share the id of their last occurrence: for [a, b, a], positions 0
		// and 2 both return 2.
		return getItem(position)!=null&&mIdMap.get(getItem(position).serverId)!=null ? mIdMap.get(getItem(position).serverId):INVALID_ID;
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView( int position, View view, ViewGroup parent ) {
		
	    QueueItem model = dataSource.get( position );
	    
	    if ( null != model ) {
	        // A new row is inflated on every call and the incoming view is never reused; for a
	        // null item the incoming view is returned unchanged.
	        if(Constants._MEDIA_TYPE_AUDIO.equals(model.type)||Constants._MEDIA_TYPE_VIDEO.equals(model.type))
	        view = mInflater.inflate(  R.layout.queue_list_av_item_multiscreen, null);
	        else
	        view = mInflater.inflate(  R.layout.queue_list_item_multiscreen, null);
	        
	        ImageView thumbView = (ImageView) view.findViewById( R.id.queue_media_thumb );
	        ImageView iconView = (ImageView) view.findViewById( R.id.queue_media_icon );
	        TextView indexTxt = (TextView) view.findViewById(R.id.queue_media_index);
	        indexTxt.setText((position+1)+"");
	        // LoadImageTask reads this tag back to check that the view still belongs to the item
	        // it loaded for.
	        thumbView.setTag( model);
	        int placeHolder = R.drawable.thumbnail_ico_photo;
	        if(Constants._MEDIA_TYPE_AUDIO.equals(model.type))
	        		placeHolder = R.drawable.thumbnail_ico_music;
            if(Constants._MEDIA_TYPE_VIDEO.equals(model.type))
        		placeHolder = R.drawable.thumbnail_ico_video;
            String thumb = null;
	        // An explicit thumb wins. Image items fall back to their own path, while audio and
	        // video items without a thumb leave thumb null.
	        if(model.thumb!=null&&model.thumb.length()>0)
	        thumb = model.thumb;
	        else if(Constants._MEDIA_TYPE_IMAGE.equals(model.type))
	        thumb = model.path;
	        // .bmp thumbnails are fetched over HTTP from thumb. Everything
	        // else goes through Picasso at 120x120 px, center-cropped.
	        if (thumb != null && thumb.endsWith(".bmp")) {
	            // The arguments are, in order, the path to compare in onPostExecute, the target
	            // view and the URL to fetch.
	            new LoadImageTask().execute(model.path,thumbView,thumb);
	        } else{
	        Picasso.with(ctx).load(thumb).placeholder(placeHolder).error(placeHolder).resize(120, 120).centerCrop().into(thumbView);
	        }
	        
	        if(Constants._MEDIA_TYPE_IMAGE.equals(model.type))
	        	iconView.setImageResource(R.drawable.multi_ico_camera_multiscreen);
	        else if(Constants._MEDIA_TYPE_AUDIO.equals(model.type))
	        	iconView.setImageResource(R.drawable.multi_ico_music_multiscreen);
	        else if(Constants._MEDIA_TYPE_VIDEO.equals(model.type))
	        	iconView.setImageResource(R.drawable.multi_ico_play_multiscreen);
	        
	        if ( null != view.findViewById( R.id.queue_media_name ) ) {
	        	
	        	TextView name = (TextView) view.findViewById( R.id.queue_media_name );
	        	name.setText( model.name );
	        	
	        	
			}
	    }

		return view;
	    
	}
	
	/**
	 * Async Task to make http call
	 */
	class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

		ImageView view = null;
		String path = null;
		@Override
		protected Bitmap doInBackground(Object... params) {
			
			path = params[0].toString();
			view = (ImageView) params[1];
			Bitmap bm = decodeSampledBitmapFromUri(params[2].toString(), w, w);
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Applies the result only if the tagged item's path still equals the one captured in
			// doInBackground. A null bitmap hides the view instead of leaving an old image in it.
			Media data = (Media)view.getTag();
			
		        if(data.path.equals(path)){
		    		if(result!=null&&view!=null){
		    			view.setVisibility(View.VISIBLE);
		    			view.setImageBitmap(result);
		    		}else{
		    			view.setVisibility(View.GONE);	
		    		}
		    	}
			}				
		}
	
	/**
	 * Returns null on a non-200 status or on any exception. The whole response body is buffered in
	 * memory and decoded scaled down toward the requested size.
	 */
	public Bitmap decodeSampledBitmapFromUri(String path,
			int reqWidth, int reqHeight) {

		Bitmap bm = null;
		HttpClient httpClient = new DefaultHttpClient();
		BitmapFactory.Options options = new BitmapFactory.Options();

		try {
			URL url = new URL(path);
			HttpGet request = new HttpGet(url.toURI());
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
	 
			if(statusCode != 200){
				return null;	
			}
	 
			HttpEntity entity = response.getEntity();
			// Buffering lets the body be read twice, once for bounds only and once for the real
			// decode; a plain stream would be used up by the first pass.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(bufHttpEntity.getContent(), null, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			InputStream inputStream = bufHttpEntity.getContent();
			bm = BitmapFactory.decodeStream(inputStream, null, options);

		} catch(Exception e){
	 
		} finally {
			// Runs on success, on failure and on the early non-200 return, releasing the client's
			// connections.
			httpClient.getConnectionManager().shutdown();
		}

		return bm;
	}
	
	/**
	 * Divides the image's shorter side by the matching requested side and rounds. A 1000×600 image
	 * with 240×240 requested gives round(600/240) = round(2.5) = 3. The result stays 1 when both
	 * sides fit, and it can round to 0 for a very thin image, which BitmapFactory treats like 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float)height / (float)reqHeight);
			} else {
				inSampleSize = Math.round((float)width / (float)reqWidth);
			}
		}

		return inSampleSize;
	}
}
