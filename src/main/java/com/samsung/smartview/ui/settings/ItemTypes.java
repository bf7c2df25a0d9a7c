/*
 * Four constants naming kinds of items in this package.
 */
package com.samsung.smartview.ui.settings;

public enum ItemTypes {
    SECTION_TYPE, COLOR_ITEM, SIMPLE_ITEM, DIVIDER_SECOND;

}
