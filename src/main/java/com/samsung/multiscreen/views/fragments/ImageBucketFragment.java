/*
 * Shows image buckets in a grid, reading the bucket list from the host activity, which must
 * implement ImageBucketFragmentDatasourceDelegate. The list is fetched from the delegate when the
 * adapter is first built and again on each notifyDatasetChange, which ignores its own argument. An
 * empty-view overlay tracks whether that list has any entries.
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
import com.samsung.multiscreen.views.adapters.BucketGridAdapter;

import java.util.List;

public class ImageBucketFragment extends Fragment {

    public interface ImageBucketFragmentDatasourceDelegate {
        public List<Media> getImageBucketDatasource();
    }

    private ImageBucketFragmentDatasourceDelegate datasourceDelegate;
    BucketGridAdapter adapter;
    View rootView;

    public ImageBucketFragment() {
    }

    /**
     * Skipped until onCreateView has set rootView; then the empty view is VISIBLE for an empty
     * list and GONE otherwise.
     */
    private void verifyIfEmpty()
    {
        if(rootView!=null)
        {
        if (datasourceDelegate.getImageBucketDatasource().size()==0)
            rootView.findViewById(R.id.empty_view_multiscreen).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.empty_view_multiscreen).setVisibility(View.GONE);
        }
    }
    /**
     * Safe to call before the view exists: the empty check returns early and the adapter refresh
     * is skipped while the adapter is null.
     */
    public void notifyDatasetChange(List<Media> data) {
        verifyIfEmpty();
        if (adapter != null)
        {
            adapter.setDatasource(datasourceDelegate.getImageBucketDatasource());
        adapter.notifyDataSetChanged();
    }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement the delegate interface, or this cast throws ClassCastException.
        datasourceDelegate = (ImageBucketFragmentDatasourceDelegate) activity;

        MultiScreenController.getInstance().hasBeenClicked = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.rootView = inflater.inflate(
                R.layout.bucket_grid_multiscreen, container, false);

        GridView testing = (GridView) rootView.findViewById(R.id.bucket_grid_multiscreen);
        // Created once and reused, so a recreated grid keeps the same adapter object.
        if (adapter == null)
            adapter = new BucketGridAdapter(datasourceDelegate.getImageBucketDatasource(), getActivity());

        testing.setAdapter(adapter);
        verifyIfEmpty();
        return rootView;
    }

}
