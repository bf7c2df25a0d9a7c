/*
 * Lists the regions a TV can report and turns an integer index back into a region. A map is filled
 * once, when the class loads, from each constant's ordinal, so an index is the zero-based
 * declaration order.
 */
package com.samsung.smartview.service.emp.impl.plugin.tv;

import java.util.HashMap;
import java.util.Map;

public enum TVTargetLocation {

    PL_TV_TARGET_LOCATION_UNKNOWN,
    PL_TV_TARGET_LOCATION_KOR,
    PL_TV_TARGET_LOCATION_USA,
    PL_TV_TARGET_LOCATION_BRA,
    PL_TV_TARGET_LOCATION_PANEURO,
    PL_TV_TARGET_LOCATION_CHI,
    PL_TV_TARGET_LOCATION_HKG,
    PL_TV_TARGET_LOCATION_ARB,
    PL_TV_TARGET_LOCATION_PANNORDIG,
    PL_TV_TARGET_LOCATION_SOUTHEASTASIA,
    PL_TV_TARGET_LOCATION_ASIA_ATV,
    PL_TV_TARGET_LOCATION_ASIA_DTV,
    PL_TV_TARGET_LOCATION_TW,
    PL_TV_TARGET_LOCATION_NORTHAFRICA,
    PL_TV_TARGET_LOCATION_EA_DTV,
    PL_TV_TARGET_LOCATION_CIS,
    PL_TV_TARGET_LOCATION_PHI,
    PL_TV_TARGET_LOCATION_S_AFR_DTV;

    private static final Map<Integer, TVTargetLocation> MAP_BY_INDEX = new HashMap<Integer, TVTargetLocation>();
    
    static {
    	TVTargetLocation[] locations = TVTargetLocation.values();
		for (TVTargetLocation e : locations) {
			// Keys are ordinals, so inserting or reordering constants changes which region an
			// index returns; for example, index 2 currently gives PL_TV_TARGET_LOCATION_USA.
			MAP_BY_INDEX.put(e.ordinal(), e);
		}
    }
    
    /**
     * @return the TVTargetLocation element corresponding to the index.
     */
    public static TVTargetLocation valueOf(int index) {
        // An index outside 0 to 17, such as -1, finds no entry and yields null instead of
        // throwing.
        return MAP_BY_INDEX.get(index);
    }
    
    @Override
    public String toString() {
        return "TVTargetLocation{" + name() + "}";
    }
}
