/*
 * Shows audio buckets in a grid fed by the hosting activity through
 * AudioBucketFragmentDatasourceDelegate, with an empty-state view for a zero-item list. The
 * adapter is built once, on the first onCreateView, and reused when the view is recreated.
 * notifyDatasetChange re-reads the delegate's list, passes it to the adapter and refreshes it.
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
import com.samsung.multiscreen.views.adapters.AudioBucketGridAdapter;

import java.util.List;

public class AudioBucketFragment extends Fragment{

	private AudioBucketFragmentDatasourceDelegate datasourceDelegate;
	AudioBucketGridAdapter adapter;
	View rootView;

	public interface AudioBucketFragmentDatasourceDelegate{
		List<Media> getAudioBucketDatasource();
	};
	
	/**
	 * Has no effect before onCreateView stores rootView.
	 */
	private void verifyIfEmpty(){
		if(rootView!=null){
			if(datasourceDelegate.getAudioBucketDatasource().size()==0) rootView.findViewById( R.id.empty_view_multiscreen ).setVisibility(View.VISIBLE);
			else rootView.findViewById( R.id.empty_view_multiscreen ).setVisibility(View.GONE);
		}
	}

	public void notifyDatasetChange(List<Media> data){
		verifyIfEmpty();

		if(adapter!=null){
			// Safe to call before the view exists: both the empty check and the adapter update are
			// skipped in that case, and the data argument is never read.
			adapter.setDatasource(datasourceDelegate.getAudioBucketDatasource());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement the delegate.
		datasourceDelegate = (AudioBucketFragmentDatasourceDelegate) activity;
		MultiScreenController.getInstance().hasBeenClicked  = false;// setting to do not block actions on items
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.bucket_grid_multiscreen, container, false);
		rootView = view;
		GridView gridView = (GridView) view.findViewById( R.id.bucket_grid_multiscreen );

		if(adapter==null){
			adapter = new AudioBucketGridAdapter(datasourceDelegate.getAudioBucketDatasource(), getActivity());
		}
		gridView.setAdapter(adapter);

		verifyIfEmpty();

		return view;
	}
}
