/*
 * String constants for the settings screens: upper-case keys for closed-caption appearance options
 * and actions, lower-case tags for settings entries, and a tag for titles. Each value equals its
 * constant name except the lower-case tags.
 */
package com.samsung.smartview.ui.settings;

public class SettingsConstants {

    public static final String CHARACTER_SIZE = "CHARACTER_SIZE";
    public static final String CHARACTER_COLOR = "CHARACTER_COLOR";
    public static final String CHARACTER_OPACITY = "CHARACTER_OPACITY";
    public static final String FONT_STYLE = "FONT_STYLE";
    public static final String EDGE_TYPE = "EDGE_TYPE";
    public static final String EDGE_COLOR = "EDGE_COLOR";
    public static final String CAPTION_WINDOW_COLOR = "CAPTION_WINDOW_COLOR";
    public static final String CAPTION_WINDOW_OPACITY = "CAPTION_WINDOW_OPACITY";
    public static final String CAPTION_BACKGROUND_COLOR = "CAPTION_BACKGROUND_COLOR";
    public static final String CAPTION_BACKGROUND_OPACITY = "CAPTION_BACKGROUND_OPACITY";

    public static final String PREVIEW = "PREVIEW";
    public static final String RESET_TO_DEAFULTS = "RESET_TO_DEAFULTS";

    /**
     * Tags in this group are lower-case values, separate from the upper-case keys above.
     */
    public static final String CLOSED_CAPTION_OPTIONS_TAG = "closed_caption_options";
    public static final String CLOSED_CAPTION_SETTING_TAG = "closed_caption_setting";
    public static final String CHANGE_TV_TAG = "change_tv";
    public static final String GUIDE_TAG = "guide";
    public static final String LICENSE_TAG = "license";
    public static final String VERSION_TAG = "version";

    public static final String TITLES_TAG = "TITLES";

    /**
     * Throws even when reached through reflection, so the class is never instantiated.
     */
    private SettingsConstants() {
        throw new AssertionError("Don't create instance of this class");
    }
}
