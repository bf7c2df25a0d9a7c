/*
 * Shows a list of media items in a sticky-header list whose adapter also receives an album map.
 * The caller must supply the list with setDatasource and the map with setAlbums before the view is
 * first created, because onCreateView builds the adapter from those two fields. Later list changes
 * go through notifyDatasetChange, which hands the new list straight to the adapter.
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

public class AudioListDetailFragment extends Fragment {

    List<Media> data;
    AudioListAdapter adapter;
    Map<Integer,Media> albums;

    public AudioListDetailFragment() {
    }

    public void setDatasource(List<Media> datasource) {
        this.data = datasource;
    }
    public void setAlbums(Map<Integer,Media> albums) {
        this.albums = albums;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Clears the shared controller's hasBeenClicked flag each time this fragment attaches to
        // an activity.
        MultiScreenController.getInstance().hasBeenClicked = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.audio_list_multiscreen, container, false);

        // The adapter is built once and kept, so a recreated view reuses it and its current list
        // rather than re-reading the fields.
        if (adapter == null)
            adapter = new AudioListAdapter(data, getActivity(),this.albums,null,null);

        StickyListHeadersListView testing = (StickyListHeadersListView) rootView.findViewById(R.id.audio_list_multiscreen);
        testing.setDrawingListUnderStickyHeader(true);
        testing.setAreHeadersSticky(true);
        testing.setAdapter(adapter);

        return rootView;
    }

    /**
     * Must run after onCreateView, since the adapter is only created there.
     */
    public void notifyDatasetChange(List<Media> data) {
        this.data = data;
        adapter.setDatasource(this.data);
        adapter.notifyDataSetChanged();
    }

}
