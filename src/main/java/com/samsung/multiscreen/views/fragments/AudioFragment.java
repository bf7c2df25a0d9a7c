/*
 * Lists audio items in a sticky-header list. The adapter is built from the hosting activity's
 * delegate: the media list, a map of albums keyed by integer, and the type and type value strings,
 * which are passed through unchanged. The adapter is created once, on the first onCreateView.
 * notifyDatasetChange gives it the delegate's current list and refreshes it.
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
import com.samsung.multiscreen.views.adapters.AudioListAdapter;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersListView;

import java.util.List;
import java.util.Map;

public class AudioFragment extends Fragment{
	
	private AudioFragmentDatasourceDelegate datasourceDelegate;
	AudioListAdapter adapter;
	View rootView;
	
	public interface AudioFragmentDatasourceDelegate{ 
		List<Media> getAudioDatasource();
		Map<Integer, Media> getAudioAlbums();
		String getType();
		String getTypeValue();
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement the delegate.
		datasourceDelegate = (AudioFragmentDatasourceDelegate) activity;
		MultiScreenController.getInstance().hasBeenClicked  = false;// setting to do not block actions on items
	}

	/**
	 * Unlike the other fragments, this has no rootView null check, so it must only run after
	 * onCreateView has set rootView.
	 */
	private void verifyIfEmpty(){
		if(datasourceDelegate.getAudioDatasource().size()==0) rootView.findViewById( R.id.empty_view_multiscreen ).setVisibility(View.VISIBLE);
		else rootView.findViewById( R.id.empty_view_multiscreen ).setVisibility(View.GONE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.audio_list_multiscreen, container, false);
		rootView = view;
		if(adapter==null){
			adapter = new AudioListAdapter(datasourceDelegate.getAudioDatasource(), getActivity(), datasourceDelegate.getAudioAlbums(), datasourceDelegate.getType(), datasourceDelegate.getTypeValue());
		}
		StickyListHeadersListView list = (StickyListHeadersListView)view.findViewById( R.id.audio_list_multiscreen );
		list.setDrawingListUnderStickyHeader(true);
		list.setAreHeadersSticky(true);
		list.setAdapter( adapter );
		
		verifyIfEmpty();
		
		
		return view;
	}

	/**
	 * Needs onCreateView to have run, because both rootView and adapter are used without null
	 * checks; the data argument is ignored and the list is re-read from the delegate.
	 */
	public void notifyDatasetChange(List<Media> data){
		verifyIfEmpty();
		
		adapter.setDatasource(datasourceDelegate.getAudioDatasource());
		adapter.notifyDataSetChanged();
	}
	
	
}
