/*
 * Holds one menu entry: a fixed option, tag and SimpleItemType, an ordered list of value resource
 * ids, a map from each value id to a string resource id, and the current and default selection.
 * Its list and map start empty rather than unset, so lookups work before the setters run. The
 * current value's label is found by mapping its id to a string resource and loading that through
 * ResourceUtils. A separate data list is stored and returned but is not read by the other methods.
 */
package com.samsung.smartview.ui.settings.elements;

import com.samsung.smartview.ui.settings.ItemTypes;
import com.samsung.smartview.ui.settings.SimpleItemType;
import com.samsung.smartview.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleItem extends AbstractSkeletonItemType {

    private final int option;

    private int currentResId;

    private int defaultValueResId;

    private final SimpleItemType simpleItemType;

    private List<Integer> data = new ArrayList<Integer>();

    private List<Integer> valueList = new ArrayList<Integer>();

    private Map<Integer, Integer> valueNameMap = new HashMap<Integer, Integer>();

    private final String tag;

    public SimpleItem(int option, SimpleItemType simpleItemType, String tag) {
        this.option = option;
        this.simpleItemType = simpleItemType;
        this.tag = tag;
    }

    @Override
    public ItemTypes getKindOfItem() {
        return ItemTypes.SIMPLE_ITEM;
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
        return defaultValueResId;
    }

    @Override
    public int getIndexOfResId() {
        // Gives -1 when the current id is not in the list.
        return valueList != null ? valueList.indexOf(currentResId) : 0;
    }

    @Override
    public int getResIdByPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return valueList != null ? valueList.get(position) : 0;
    }

    @Override
    public void setCurrentResId(int currentResId) {
        this.currentResId = currentResId;
    }

    @Override
    public int getCurrentResId() {
        return currentResId;
    }

    @Override
    public String getStringRepresentationOfCurrentResId() {
        Integer resId = valueNameMap != null ? valueNameMap.get(currentResId) : null;

        // Falls back to an empty string when the current id has no name entry.
        return resId != null ? ResourceUtils.getString(resId) : "";
    }

    @Override
    public void setDefaultValueResId(int defaultValueResId) {
        this.defaultValueResId = defaultValueResId;
    }

    // ------------------------Misc-------------------------------------------------------------------------------------------------------------------------//

    public void setValueList(List<Integer> data) {
        valueList = new ArrayList<Integer>(data);
    }

    public void setValueNameMap(Map<Integer, Integer> data) {
        this.valueNameMap = new HashMap<Integer, Integer>(data);
    }

    /**
     * Returns the stored list itself, not a copy, so callers can change it in place.
     */
    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = new ArrayList<Integer>(data);
    }

    public SimpleItemType getSimpleItemType() {
        return simpleItemType;
    }
}
