/*
 * Turns an ordered sequence of settings items into list rows and serves them to an Android list
 * view. The constructor picks a row class for each item by its kind, casts the item to the
 * matching element type and keeps the rows in input order. getView, getItemViewType and getCount
 * then pass each call to that row list by position. Items of any other kind get no row, so
 * positions count only the four recognized kinds.
 */
package com.samsung.smartview.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.smartview.ui.settings.elements.ColorItem;
import com.samsung.smartview.ui.settings.elements.ItemType;
import com.samsung.smartview.ui.settings.elements.SectionItem;
import com.samsung.smartview.ui.settings.elements.SimpleItem;
import com.samsung.smartview.ui.settings.rows.ColorItemRow;
import com.samsung.smartview.ui.settings.rows.DividerRow;
import com.samsung.smartview.ui.settings.rows.RowType;
import com.samsung.smartview.ui.settings.rows.SectionItemRow;
import com.samsung.smartview.ui.settings.rows.SimpleItemRow;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CCDataAdapter extends BaseAdapter {

    private final Logger logger = Logger.getLogger(CCDataAdapter.class.getName());
    private static final String CLASS_NAME = CCDataAdapter.class.getSimpleName();

    /**
     * Filled once in the constructor and never changed afterwards, so getCount and every position
     * stay fixed for the adapter's life.
     */
    private final List<RowType> rows;

    public CCDataAdapter(Context context, Iterable<ItemType> data) {
        super();
        logger.entering(CLASS_NAME, "Constructor");

        this.rows = new ArrayList<RowType>();

        // Each branch casts only after checking the kind, so an item reporting COLOR_ITEM,
        // SIMPLE_ITEM or SECTION_TYPE must really be that element class or the cast throws.
        for (ItemType item : data) {
            if (item.getKindOfItem() == ItemTypes.COLOR_ITEM) {
                ColorItem colorItem = (ColorItem) item;
                rows.add(new ColorItemRow(LayoutInflater.from(context), colorItem));
            } else if (item.getKindOfItem() == ItemTypes.SIMPLE_ITEM) {
                SimpleItem simpleItem = (SimpleItem) item;
                rows.add(new SimpleItemRow(LayoutInflater.from(context), simpleItem));
            } else if (item.getKindOfItem() == ItemTypes.DIVIDER_SECOND) {
                rows.add(new DividerRow(LayoutInflater.from(context)));
            } else if (item.getKindOfItem() == ItemTypes.SECTION_TYPE) {
                SectionItem sectionItem = (SectionItem) item;
                rows.add(new SectionItemRow(LayoutInflater.from(context), sectionItem));
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        logger.entering(CLASS_NAME, "getViewTypeCount");

        // Android expects every getItemViewType result to lie between 0 and this count minus one,
        // so each row's getViewType must fit within the number of ItemTypes constants.
        return ItemTypes.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        logger.entering(CLASS_NAME, "getItemViewType");

        return rows.get(position).getViewType();
    }

    @Override
    public int getCount() {
        logger.entering(CLASS_NAME, "getCount");

        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        logger.entering(CLASS_NAME, "getItem");

        // Returns the boxed position rather than the element or its row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        logger.entering(CLASS_NAME, "getItemId");

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        logger.entering(CLASS_NAME, "getView");

        return rows.get(position).getView(convertView, parent);
    }

}
