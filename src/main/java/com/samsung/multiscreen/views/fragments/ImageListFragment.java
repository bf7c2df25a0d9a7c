/*
 * Shows images in a sticky-header list ordered by title, taking the list from the host activity,
 * which must implement ImageListFragmentDatasourceDelegate. The adapter is built once from that
 * list, and notifyDatasetChange fetches the list again and hands it to the adapter. An empty-view
 * overlay follows whether the list is empty.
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
import com.samsung.multiscreen.views.adapters.ImageListAdapter;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersListView;

import java.util.List;

public class ImageListFragment extends Fragment {

    public interface ImageListFragmentDatasourceDelegate {
        public List<Media> getImageDatasourceByTitle();
    }

    private ImageListFragmentDatasourceDelegate datasourceDelegate;
    ImageListAdapter adapter;
    View rootView;

    public ImageListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement the delegate interface, or this cast throws ClassCastException.
        datasourceDelegate = (ImageListFragmentDatasourceDelegate) activity;

        MultiScreenController.getInstance().hasBeenClicked = false;
    }

    /**
     * Has no rootView check, so it must only run after onCreateView has inflated the layout.
     */
    private void verifyIfEmpty()
    {
        if (datasourceDelegate.getImageDatasourceByTitle().size()==0)
            rootView.findViewById(R.id.empty_view_multiscreen).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.empty_view_multiscreen).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reuses the audio list layout and its list id for images, so the layout must also hold
        // the empty view id.
        this.rootView = inflater.inflate(
                R.layout.audio_list_multiscreen, container, false);

        // Built only once; a recreated view keeps this adapter and its current data.
        if (adapter == null)
            adapter = new ImageListAdapter(datasourceDelegate.getImageDatasourceByTitle(),
                    getActivity());
        StickyListHeadersListView testing = (StickyListHeadersListView) rootView.findViewById(R.id.audio_list_multiscreen);
        testing.setDrawingListUnderStickyHeader(true);
        testing.setAreHeadersSticky(true);
        testing.setAdapter(adapter);
        verifyIfEmpty();
        return rootView;
    }

    /**
     * Valid only after onCreateView, since both rootView and adapter are set there. The list is
     * refetched from the delegate each time.
     */
    public void notifyDatasetChange() {
        verifyIfEmpty();
        adapter.setDatasource(this.datasourceDelegate.getImageDatasourceByTitle());

        adapter.notifyDataSetChanged();
    }

}
