/*
 * Shows a grid of videos from the host activity, which onAttach casts to
 * VideoFragmentDatasourceDelegate. Bucket id and sort order set before the view is created are
 * handed to the adapter when it is first built in onCreateView. Both notifyDatasetChange overloads
 * toggle the empty view, reload the list from getVideoDatasource and refresh the grid. Those
 * methods use rootView and adapter without checks, so they must run only after onCreateView.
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
import com.samsung.multiscreen.views.adapters.VideoGridAdapter;

import java.util.List;

/**
 * Drawn the video-grid from a datasource. The datasource should be stored in
 * the fragment's activity.
 */
public class VideoFragment extends Fragment {

	private VideoFragmentDatasourceDelegate datasourceDelegate;
	VideoGridAdapter adapter;
	View rootView;
	/**
	 * Read only when the adapter is first created; a later setBucket does not reach an existing
	 * adapter.
	 */
	String bucketId;
	String order;
	
	public interface VideoFragmentDatasourceDelegate {
		List<Media> getVideoDatasource();
		List<Media> getVideoDatasourceOrderByTitle();
	}

	public void notifyDatasetChange() {
		verifyIfEmpty();
		adapter.setDatasource(datasourceDelegate.getVideoDatasource());
		adapter.notifyDataSetChanged();
	}
	
	private void verifyIfEmpty(){
		// The empty view is shown when the datasource size is 0 and hidden otherwise.
		if (datasourceDelegate.getVideoDatasource().size() == 0) {
			rootView.findViewById(R.id.empty_view_multiscreen)
					.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.empty_view_multiscreen)
					.setVisibility(View.GONE);
		}
	}

	public void notifyDatasetChange(List<Media> data) {

		verifyIfEmpty();
		adapter.setDatasource(datasourceDelegate.getVideoDatasource());
		adapter.notifyDataSetChanged();
	}

	public void setBucket(String bucket){
		bucketId = bucket;
	}
	
	/**
	 * Unlike the bucket, the order is also pushed into an adapter that already exists.
	 */
	public void setOrder(String orderIn){
		order = orderIn;
		if(adapter != null){
			adapter.order = orderIn;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		datasourceDelegate = (VideoFragmentDatasourceDelegate) activity;
		MultiScreenController.getInstance().hasBeenClicked = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.media_grid_multiscreen,
				container, false);
		rootView = view;
		GridView gridView = (GridView) view
				.findViewById(R.id.media_grid_multiscreen);
		// A kept adapter survives view recreation with its original datasource, bucket and order.
		if (adapter == null) {
			adapter = new VideoGridAdapter(
					datasourceDelegate.getVideoDatasource(), getActivity(), order);
			adapter.bucket = bucketId;
		}
		gridView.setAdapter(adapter);
		verifyIfEmpty();
		return view;
	}

}
