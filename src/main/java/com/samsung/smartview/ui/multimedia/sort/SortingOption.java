/*
 * Lists the picture sort options. getId and getById convert to and from each constant's ordinal
 * through a map that the static initializer fills once.
 */
package com.samsung.smartview.ui.multimedia.sort;

import java.util.HashMap;
import java.util.Map;

/**
 * Picture sort types
 */
public enum SortingOption {
	DATE_OPT, // Date 
	TITLE_OPT, // Title name
	FOLDER_OPT, // Folder name
	//drill down
	IN_FOLDER_OPT;
	
	private static final Map<Integer, SortingOption> map = new HashMap<Integer, SortingOption>();
    static {
        for (SortingOption st : SortingOption.values())
            map.put(st.ordinal(), st);
    }
    
    public int getId() {
        return ordinal();
    }
    
    /**
     * Returns null for an id with no constant, such as 4 or -1. Reordering the constants changes
     * every id.
     */
    public static SortingOption getById(int id) {
        return map.get(id);
    }
}
