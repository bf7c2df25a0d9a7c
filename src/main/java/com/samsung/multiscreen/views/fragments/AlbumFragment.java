/*
 * Lists albums in a sticky-header list, taking its data from the hosting activity through
 * AlbumFragmentDatasourceDelegate, and shows an empty-state view when that data has no items. The
 * adapter is created on the first onCreateView and reused afterwards. notifyDatasetChange hands
 * the adapter the delegate's current list and refreshes it.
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
import com.samsung.multiscreen.views.adapters.AlbumListAdapter;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersListView;

import java.util.List;

public class AlbumFragment extends Fragment{

	private AlbumFragmentDatasourceDelegate datasourceDelegate;
	AlbumListAdapter adapter;
	View rootView;

	public interface AlbumFragmentDatasourceDelegate{
		List<Media> getAlbumDatasource();
	};

	/**
	 * Does nothing until onCreateView has stored rootView. After that it shows the empty view for
	 * zero items and hides it otherwise.
	 */
	private void verifyIfEmpty(){
		if(rootView!=null){
			if(datasourceDelegate.getAlbumDatasource().size()==0) rootView.findViewById( R.id.empty_view_multiscreen ).setVisibility(View.VISIBLE);
			else rootView.findViewById( R.id.empty_view_multiscreen ).setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement the delegate.
		datasourceDelegate = (AlbumFragmentDatasourceDelegate) activity;
		MultiScreenController.getInstance().hasBeenClicked  = false; // setting to do not block actions on items
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.artist_list_multiscreen, container, false);
		rootView = view;
		if(adapter==null){
			adapter = new AlbumListAdapter(datasourceDelegate.getAlbumDatasource(), getActivity());
		}
		StickyListHeadersListView list = (StickyListHeadersListView)view.findViewById( R.id.artist_list_multiscreen );
		list.setDrawingListUnderStickyHeader(true);
		list.setAreHeadersSticky(true);

		list.setAdapter( adapter );

		verifyIfEmpty();

		return view;
	}

	/**
	 * Requires onCreateView to have run first, since adapter is only created there.
	 */
	public void notifyDatasetChange(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * The data argument is not used; the list is fetched again from the delegate before the
	 * adapter is refreshed.
	 */
	public void notifyDatasetChange(List<Media> data){
		verifyIfEmpty();

		if(adapter!=null){
			adapter.setDatasource(datasourceDelegate.getAlbumDatasource());
			adapter.notifyDataSetChanged();
		}
	}
}
