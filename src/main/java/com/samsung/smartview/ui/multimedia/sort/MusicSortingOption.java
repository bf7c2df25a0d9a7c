package com.samsung.smartview.ui.multimedia.sort;

import java.util.HashMap;
import java.util.Map;

/**
 * Music sort types
 */
public enum MusicSortingOption {
	TRACK_OPT, // Track name
	ARTIST_OPT, // Artist name
	ALBUM_OPT, // Album name
	GENRE_OPT, // Genre name
	FOLDER_OPT, // Folder name
	//drill down
	IN_ARTIST_OPT,
	IN_ALBUM_OPT,
	IN_GENRE_OPT,
	IN_FOLDER_OPT;
	
	/**
	 * Ids are ordinals, so reordering or inserting constants changes every later id.
	 */
	private static final Map<Integer, MusicSortingOption> map = new HashMap<Integer, MusicSortingOption>();
    static {
        for (MusicSortingOption st : MusicSortingOption.values())
            map.put(st.ordinal(), st);
    }
    
    public int getId() {
        return ordinal();
    }
    
    /**
     * Returns null for an id with no constant.
     */
    public static MusicSortingOption getById(int id) {
        return map.get(id);
    }
}
