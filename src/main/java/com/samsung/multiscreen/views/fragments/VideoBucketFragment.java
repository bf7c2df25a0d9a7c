/*
 * Shows a grid of video buckets from a list held by the host activity, which onAttach casts to
 * VideoBucketFragmentDatasourceDelegate. The adapter is built once and kept, so a recreated view
 * reuses it; notifyDatasetChange re-reads the list from the delegate and refreshes the grid. An
 * empty-state view is shown when the list has no items and hidden otherwise.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.views.adapters.VideoBucketGridAdapter;

import java.util.List;

/**
 * Drawn the video-grid from a datasource. The datasource should be stored in
 * the fragment's activity.
 */
public class VideoBucketFragment extends Fragment {

	private VideoBucketFragmentDatasourceDelegate datasourceDelegate;
	VideoBucketGridAdapter adapter;
	View rootView;

	public interface VideoBucketFragmentDatasourceDelegate {
		List<Media> getVideoBucketDatasource();
	}
	
	/**
	 * rootView is null before onCreateView, so calls made earlier leave the empty view untouched.
	 */
	private void verifyIfEmpty(){
		if(rootView != null){
			if (datasourceDelegate.getVideoBucketDatasource().size() == 0) {
				rootView
						.findViewById(R.id.empty_view_multiscreen)
						.setVisibility(View.VISIBLE);
			} else {
				rootView
						.findViewById(R.id.empty_view_multiscreen)
						.setVisibility(View.GONE);
			}
		}
	}

	public void notifyDatasetChange(List<Media> data) {

		verifyIfEmpty();
		// The adapter does not exist until the first onCreateView, so an earlier notify only
		// updates the empty view, and does nothing while rootView is still null.
		if(adapter != null){
			adapter.setDatasource(datasourceDelegate.getVideoBucketDatasource());
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		datasourceDelegate = (VideoBucketFragmentDatasourceDelegate) activity;
		// Each attach clears the controller's shared hasBeenClicked flag.
		MultiScreenController.getInstance().hasBeenClicked = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.bucket_grid_multiscreen,
				container, false);
		rootView = view;
		GridView gridView = (GridView) view
				.findViewById(R.id.bucket_grid_multiscreen);
		// Reusing an existing adapter keeps its datasource when the view is recreated.
		if (adapter == null) {
			adapter = new VideoBucketGridAdapter(
					datasourceDelegate.getVideoBucketDatasource(), getActivity());
		}
		gridView.setAdapter(adapter);
		verifyIfEmpty();
		
		return view;
	}
}
