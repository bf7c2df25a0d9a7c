/*
 * Holds the string keys under which second-TV data is stored as extras, and an enum naming three
 * screens.
 */
package com.samsung.smartview.ui.secondtv;

public interface SecondTvExtras {

    public static final String EXTRA_BANNER_INFO = "EXTRA_BANNER_INFO";
    /**
     * Shares its string with EXTRA_COMPOUND_LIST, so both constants read and write the same extra.
     */
    public static final String EXTRA_LAUNCHED_FROM = "EXTRA_COMPOUND_LIST";
    public static final String EXTRA_SOURCE_LIST = "EXTRA_SOURCE_LIST";
    public static final String EXTRA_CURRENT_TV_SOURCE = "EXTRA_CURRENT_TV_SOURCE";
    public static final String EXTRA_CURRENT_MOBILE_SOURCE = "EXTRA_CURRENT_MOBILE_SOURCE";
    public static final String EXTRA_MBR_DEVICE_LIST = "EXTRA_MBR_DEVICE_LIST";
    public static final String EXTRA_COMPOUND_LIST = "EXTRA_COMPOUND_LIST";

    public enum Screens {
        Home, FullScreen, MediaShare
    }

}
