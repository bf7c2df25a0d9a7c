package com.samsung.smartview.ui.settings;

/**
 * {@link Enum} used to hold the names of simple types of item used in CC
 * fragment: option items, preview, reset.
 */
public enum SimpleItemType {
	/**
	 * These constants are names only and carry no resource ids or values.
	 */
	OPTIONS_ITEM, PREVIEW, RESET_ALL, CHARACTER_OPACITY, CHARACTER_SIZE, FONT_STYLE, CAPTION_BACKGROUND_OPACITY, EDGE_TYPE, EDGE_COLOR, CAPTION_WINDOW_OPACITY;
}
