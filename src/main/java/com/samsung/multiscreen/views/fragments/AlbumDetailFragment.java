/*
 * Shows one album's cover, name, artist and song count above a list of its media, reading both
 * from the hosting activity through AlbumDetailFragmentDatasourceDelegate. onAttach must run
 * before onCreateView, because the delegate it stores supplies both the adapter's list and the
 * album shown in the header.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Album;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.views.adapters.AlbumDetailListAdapter;

import java.io.File;
import java.util.List;

public class AlbumDetailFragment extends Fragment{

	private AlbumDetailFragmentDatasourceDelegate datasourceDelegate;
	AlbumDetailListAdapter adapter;
	
	public interface AlbumDetailFragmentDatasourceDelegate{ 
		List<Media> geAlbumDetailDatasource();
		Album getAlbumDetailAlbum();
	};
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the hosting activity does not implement the delegate
		// interface.
		datasourceDelegate = (AlbumDetailFragmentDatasourceDelegate) activity;
		MultiScreenController.getInstance().hasBeenClicked  = false;// setting to do not block actions on items
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.album_detail_list_multiscreen, container, false);
		
		// The adapter is built once and kept when the view is recreated, so the list fetched on
		// the first onCreateView stays the one shown.
		if(adapter==null){
			adapter = new AlbumDetailListAdapter(datasourceDelegate.geAlbumDetailDatasource(), getActivity());
		}
		ImageView cover = (ImageView)view.findViewById(R.id.album_cover_multiscreen);
		TextView name = (TextView)view.findViewById(R.id.album_name_multiscreen);
		TextView artist = (TextView)view.findViewById(R.id.album_artist_multiscreen);
		TextView songs = (TextView)view.findViewById(R.id.album_songs_multiscreen);
		// When a path is stored, AQuery decodes the cover from that local file without memory
		// caching, scaled toward a width of 300; otherwise the launcher icon is used.
		if(datasourceDelegate != null && datasourceDelegate.getAlbumDetailAlbum().path != null){
			AQuery aq = new AQuery(view);
			File file = new File(datasourceDelegate.getAlbumDetailAlbum().path);
			aq.id(R.id.album_cover_multiscreen).image(file, false, 300, new BitmapAjaxCallback() {
				
				@Override
				public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					// Sets whatever bitmap arrives, without checking status.
					iv.setImageBitmap(bm);
				}
			});
		}else{
			cover.setImageResource(R.drawable.ic_launcher_multiscreen);
		}
		name.setText( datasourceDelegate.getAlbumDetailAlbum().name );
		artist.setText( datasourceDelegate.getAlbumDetailAlbum().artist );
		songs.setText(datasourceDelegate.getAlbumDetailAlbum().songs );
		
		ListView list = (ListView)view.findViewById( R.id.album_list_multiscreen );
		
		list.setAdapter( adapter );
		return view;
	}
	

}
