/*
 * Lists genre entries in a plain ListView, taking both the list and the album map from the host
 * activity, which must implement GenreFragmentDatasourceDelegate or the cast in onAttach throws
 * ClassCastException. The list is never stored here; onCreateView and notifyDatasetChange each
 * fetch it from the delegate, so both see the activity's current data. An empty-view overlay is
 * shown or hidden to match whether that list is empty.
 */
package com.samsung.multiscreen.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.views.adapters.GenreListAdapter;

import java.util.List;
import java.util.Map;

public class GenreFragment extends Fragment {
    
    View rootView;

    public interface GenreFragmentDatasourceDelegate {
        public List<Media> getGenreDatasource();
        public Map<Integer,Media> getGenreAlbums();
    }

    private GenreFragmentDatasourceDelegate datasourceDelegate;
    GenreListAdapter adapter;

    public GenreFragment() {
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        datasourceDelegate = (GenreFragmentDatasourceDelegate) activity;

        MultiScreenController.getInstance().hasBeenClicked = false;
    }

    
    /**
     * Does nothing before onCreateView sets rootView. Afterwards the empty view is VISIBLE only
     * for a zero-size list, otherwise GONE so it takes no layout space.
     */
    private void verifyIfEmpty()
    {
        if(rootView!=null)
        {
        if (datasourceDelegate.getGenreDatasource().size()==0)
            rootView.findViewById(R.id.empty_view_multiscreen).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.empty_view_multiscreen).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.rootView = inflater.inflate(
                R.layout.genre_list_multiscreen, container, false);
        
        // Built only on the first view creation; later views reuse this adapter and its data.
        if (adapter == null)
            adapter = new GenreListAdapter(datasourceDelegate.getGenreDatasource(), getActivity(),datasourceDelegate.getGenreAlbums());
        
        ListView testing = (ListView) rootView.findViewById(R.id.genre_list_multiscreen);
        testing.setAdapter(adapter);
        verifyIfEmpty();
        return rootView;
    }

    /**
     * The data argument is ignored; the list is fetched again from the delegate. Before
     * onCreateView the adapter is null, so only the empty check runs, and it does nothing without
     * a root view.
     */
    public void notifyDatasetChange(List<Media> data) {
        verifyIfEmpty();
        if (adapter != null)
        {
            adapter.setDatasource(datasourceDelegate.getGenreDatasource());
            adapter.notifyDataSetChanged();
        }
    }

}
