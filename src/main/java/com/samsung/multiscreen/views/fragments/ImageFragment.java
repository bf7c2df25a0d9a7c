/*
 * Shows images in a grid from the host activity's list; the host must implement
 * ImageFragmentDatasourceDelegate. A bucket id given through setBucket before the first
 * onCreateView is copied onto the adapter when it is built; later calls change only this field.
 * Refreshing resets the adapter's sort, swaps in the delegate's current list and updates the empty
 * view.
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
import com.samsung.multiscreen.views.adapters.MediaGridAdapter;

import java.util.List;

public class ImageFragment extends Fragment {

    public interface ImageFragmentDatasourceDelegate {
        public List<Media> getImageDatasource();
    }

    private ImageFragmentDatasourceDelegate datasourceDelegate;
    MediaGridAdapter adapter;
    View rootView;

    /**
     * Read only once, when the adapter is first created.
     */
    String bucketId;

    public void setBucket(String bucket) {
        this.bucketId = bucket;
    }

    public ImageFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        datasourceDelegate = (ImageFragmentDatasourceDelegate) activity;

        MultiScreenController.getInstance().hasBeenClicked = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Has no rootView check, so it must only run after onCreateView.
     */
    private void verifyIfEmpty()
    {
        if (datasourceDelegate.getImageDatasource().size()==0)
            rootView.findViewById(R.id.empty_view_multiscreen).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.empty_view_multiscreen).setVisibility(View.GONE);
    }
    /**
     * Needs both rootView and adapter, so it is valid only after onCreateView. The adapter's sort
     * is set to null before the fresh list is handed over.
     */
    public void notifyDatasetChange() {
        verifyIfEmpty();
        adapter.sort = null;
        adapter.setDatasource(datasourceDelegate.getImageDatasource());

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.rootView = inflater.inflate(
                R.layout.media_grid_multiscreen, container, false);

        GridView testing = (GridView) rootView.findViewById(R.id.media_grid_multiscreen);
        // On first creation only, the adapter is built and given the bucket id; a later setBucket
        // does not reach an existing adapter.
        if (adapter == null) {
            adapter = new MediaGridAdapter(datasourceDelegate.getImageDatasource(), getActivity());
            adapter.bucket = bucketId;
        }
        
        testing.setAdapter(adapter);
        verifyIfEmpty();
        return rootView;
    }

}
