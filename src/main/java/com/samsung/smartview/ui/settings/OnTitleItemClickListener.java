/*
 * Callback carrying the tag of a clicked title item.
 */
package com.samsung.smartview.ui.settings;

public interface OnTitleItemClickListener {

    void onTitleItemClickListener(String tag);
}
