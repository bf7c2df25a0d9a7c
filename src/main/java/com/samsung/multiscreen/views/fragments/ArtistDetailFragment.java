/*
 * Shows an artist's media in a sticky-header list. The adapter is built from two delegate calls on
 * the hosting activity: one for the media list and one for a map of albums keyed by integer.
 * onAttach stores that activity as the delegate. The adapter is created once, on the first
 * onCreateView, and reused when the view is recreated; no empty-state view is handled.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.views.adapters.ArtistDetailListAdapter;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersListView;

import java.util.List;
import java.util.Map;

public class ArtistDetailFragment extends Fragment{

	private ArtistDetailFragmentDatasourceDelegate datasourceDelegate;
	ArtistDetailListAdapter adapter;
	
	public interface ArtistDetailFragmentDatasourceDelegate{ 
		List<Media> getArtistDetailDatasource();
		Map<Integer, Media> getArtistDetailAlbums();
	};
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement the delegate.
		datasourceDelegate = (ArtistDetailFragmentDatasourceDelegate) activity;
		MultiScreenController.getInstance().hasBeenClicked  = false;// setting to do not block actions on items
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.artist_list_multiscreen, container, false);
		
		if(adapter==null){
			adapter = new ArtistDetailListAdapter(datasourceDelegate.getArtistDetailDatasource(), getActivity(),datasourceDelegate.getArtistDetailAlbums());
		}
		StickyListHeadersListView list = (StickyListHeadersListView)view.findViewById(R.id.artist_list_multiscreen);
		list.setDrawingListUnderStickyHeader(true);
		list.setAreHeadersSticky(true);
		list.setAdapter( adapter );
	  
		return view;
	}
	

}
