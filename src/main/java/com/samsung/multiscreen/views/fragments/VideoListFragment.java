/*
 * Shows the videos sorted by title in a list with sticky section headers. The host activity must
 * implement VideoFragment's datasource interface, and only its title-ordered list is used here.
 * The adapter is built once in onCreateView and reused; notifyDatasetChange reloads the
 * title-ordered list, toggles the empty view and refreshes the list. It uses rootView and adapter
 * without checks, so it must run after onCreateView.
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
import com.samsung.multiscreen.views.adapters.VideoListAdapter;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersListView;

/**
 * Drawn the video-list from a datasource. The datasource should be stored in
 * the fragment's activity.
 */
public class VideoListFragment extends Fragment{

	private com.samsung.multiscreen.views.fragments.VideoFragment.VideoFragmentDatasourceDelegate datasourceDelegate;
	VideoListAdapter adapter;
	View rootView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		datasourceDelegate = (com.samsung.multiscreen.views.fragments.VideoFragment.VideoFragmentDatasourceDelegate) activity;
		MultiScreenController.getInstance().hasBeenClicked = false;
	}
	
	/**
	 * Shows the empty view when the title-ordered list has no items and hides it otherwise.
	 */
	private void verifyIfEmpty(){
		if (datasourceDelegate.getVideoDatasourceOrderByTitle().size() == 0) {
			rootView.findViewById(R.id.empty_view_multiscreen)
					.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.empty_view_multiscreen)
					.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.audio_list_multiscreen, container, false);
		rootView = view;
		if (adapter == null) {
			// A kept adapter is reused across view recreation with its existing datasource.
			adapter = new VideoListAdapter(datasourceDelegate.getVideoDatasourceOrderByTitle(), getActivity());
		}
		
		StickyListHeadersListView stickyList = (StickyListHeadersListView) view
				.findViewById(R.id.audio_list_multiscreen);
		// Rows scroll beneath the header that is pinned at the top rather than starting below it.
		stickyList.setDrawingListUnderStickyHeader(true);
		stickyList.setAreHeadersSticky(true);
		stickyList.setAdapter(adapter);
		verifyIfEmpty();
		return view;
	}
	
	public void notifyDatasetChange() {
		verifyIfEmpty();
		adapter.setDatasource(datasourceDelegate.getVideoDatasourceOrderByTitle());
		adapter.notifyDataSetChanged();
	}


	
}
