/*
 * Only passes the activity and selection listener on to MultiMediaMusicArtistListAdapter, typed
 * for plain Media items, and adds no behavior of its own.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;

import com.samsung.smartview.multimedia.model.Media;

public class MultiMediaMusicAlbumListAdapter extends MultiMediaMusicArtistListAdapter {

    public MultiMediaMusicAlbumListAdapter(Activity activity, ListSelectionListener<Media> selectionListener) {
        super(activity, selectionListener);
    }

}
