/*
 * Binds one color setting to a two-text row in the settings list. getView inflates the row layout
 * only when no recycled view is given and stores its two TextViews in a ViewHolder tag, so later
 * calls with a reused view skip the findViewById lookups. getViewType returns the index that pairs
 * this row with matching recycled views.
 */
package com.samsung.smartview.ui.settings.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.ItemTypes;
import com.samsung.smartview.ui.settings.elements.ColorItem;

import java.util.logging.Logger;

public class ColorItemRow implements RowType {

    private final static String CLASS_NAME = ColorItemRow.class.getSimpleName();
    private final Logger logger = Logger.getLogger(ColorItemRow.class.getName());

    private final LayoutInflater inflater;

    private final ColorItem colorItem;

    public ColorItemRow(LayoutInflater inflater, ColorItem colorItem) {
        this.colorItem = colorItem;
        this.inflater = inflater;
    }

    @Override
    public View getView(View view, ViewGroup viewGroup) {
        logger.entering(CLASS_NAME, "getView");

        ViewHolder viewHolder;

        if (view == null) {
            view = inflater.inflate(R.layout.ccm_color_item_layout, viewGroup, false);

            TextView option = (TextView) view.findViewById(R.id.ccm_color);
            TextView value = (TextView) view.findViewById(R.id.caption_background_color);

            viewHolder = new ViewHolder(option, value);

            view.setTag(viewHolder);
        } else {
            // A recycled view is expected to come from this row type, because its tag is cast
            // straight to this class's private ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }

        // Text is set on every call, not only after inflation, so a reused row never keeps the
        // previous item's label or value.
        viewHolder.option.setText(colorItem.getOption());
        viewHolder.value.setText(colorItem.getStringRepresentationOfCurrentResId());

        return view;
    }

    @Override
    public int getViewType() {
        logger.entering(CLASS_NAME, "getViewType");
        return ItemTypes.COLOR_ITEM.ordinal();
    }

    private static class ViewHolder {

        final TextView option;
        final TextView value;

        private ViewHolder(TextView option, TextView value) {
            this.option = option;
            this.value = value;
        }
    }
}
