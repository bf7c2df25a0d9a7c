/*
 * Holds one color menu entry: a fixed option and tag, an ordered list of color resource ids, a map
 * from id to display name, and the current and default selection. The list and map must be set
 * through setValueList and setValueNameMap before the index, position or name lookups, because
 * those lookups use them without a null check. A view can turn a list position into an id with
 * getResIdByPosition, store it with setCurrentResId, then read back its index or name.
 */
package com.samsung.smartview.ui.settings.elements;

import com.samsung.smartview.ui.settings.ItemTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorItem extends AbstractSkeletonItemType {

    private final int option;

    private final String tag;

    private int defaultColor;

    private int currentColorResId;

    private List<Integer> colorList;

    private Map<Integer, String> colorsMap;

    public ColorItem(int option, String tag) {
        this.option = option;
        this.tag = tag;
    }

    @Override
    public ItemTypes getKindOfItem() {
        return ItemTypes.COLOR_ITEM;
    }

    @Override
    public int getOption() {
        return option;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getDefaultResId() {
        return defaultColor;
    }

    @Override
    public int getIndexOfResId() {
        // Gives -1 when the current id is not in the list.
        return colorList.indexOf(currentColorResId);
    }

    @Override
    public int getResIdByPosition(int position) {
        return colorList.get(position);
    }

    @Override
    public String getStringRepresentationOfCurrentResId() {
        return colorsMap.get(currentColorResId);
    }

    @Override
    public void setCurrentResId(int currentColorResId) {
        this.currentColorResId = currentColorResId;
    }

    @Override
    public void setDefaultValueResId(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    @Override
    public int getCurrentResId() {
        return currentColorResId;
    }

    //------------------------Misc-------------------------------------------------------------------------------------------------------------------------//

    public void setValueList(List<Integer> colorResIdList) {
        // Copies the argument, so later changes to the caller's list do not reach this item.
        colorList = new ArrayList<Integer>(colorResIdList);
    }

    public void setValueNameMap(Map<Integer, String> colorsMap) {
        this.colorsMap = new HashMap<Integer, String>(colorsMap);
    }
}
