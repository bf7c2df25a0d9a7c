/*
 * Lists artists in a sticky-header list fed by the hosting activity through
 * ArtistFragmentDatasourceDelegate, with an empty-state view toggled by the item count. The
 * adapter is created on the first onCreateView and kept afterwards. Refreshes only notify that
 * adapter, so no new list is ever passed to it after creation.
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
import com.samsung.multiscreen.views.adapters.ArtistListAdapter;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersListView;

import java.util.List;

public class ArtistFragment extends Fragment{

	private ArtistFragmentDatasourceDelegate datasourceDelegate;
	ArtistListAdapter adapter;
	View rootView;
	
	public interface ArtistFragmentDatasourceDelegate{ 
		List<Media> getArtistDatasource();
	};

	/**
	 * Skipped until onCreateView sets rootView; otherwise it shows the empty view for zero items
	 * and hides it for any other count.
	 */
	private void verifyIfEmpty(){
		if(rootView!=null){
			if(datasourceDelegate.getArtistDatasource().size()==0) rootView.findViewById( R.id.empty_view_multiscreen ).setVisibility(View.VISIBLE);
			else rootView.findViewById( R.id.empty_view_multiscreen ).setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement the delegate.
		datasourceDelegate = (ArtistFragmentDatasourceDelegate) activity;
		MultiScreenController.getInstance().hasBeenClicked  = false;// setting to do not block actions on items
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.artist_list_multiscreen, container, false);
		rootView = view;
		if(adapter==null){
			adapter = new ArtistListAdapter(datasourceDelegate.getArtistDatasource(), getActivity());
		}
		StickyListHeadersListView list = (StickyListHeadersListView)view.findViewById(R.id.artist_list_multiscreen);
		list.setDrawingListUnderStickyHeader(true);
		list.setAreHeadersSticky(true);
		list.setAdapter( adapter );
		
		verifyIfEmpty();
		
		return view;
	}
	
	/**
	 * Requires onCreateView to have run, since adapter is only created there.
	 */
	public void notifyDatasetChange(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * The data argument is ignored, and unlike AlbumFragment no list is handed to the adapter; it
	 * is only notified.
	 */
	public void notifyDatasetChange(List<Media> data){
		verifyIfEmpty();
		
		if(adapter!=null)
		adapter.notifyDataSetChanged();
	}
}
