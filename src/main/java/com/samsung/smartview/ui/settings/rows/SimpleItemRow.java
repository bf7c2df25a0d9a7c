/*
 * Shows a simple setting as a label plus its current value in the settings list. getView reuses a
 * recycled view through its ViewHolder tag or inflates a new one. It then chooses the value text
 * from the item's type before binding both fields.
 */
package com.samsung.smartview.ui.settings.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.ItemTypes;
import com.samsung.smartview.ui.settings.SimpleItemType;
import com.samsung.smartview.ui.settings.elements.SimpleItem;

import java.util.logging.Logger;

public class SimpleItemRow implements RowType {

    private final static String CLASS_NAME = SimpleItemRow.class.getSimpleName();
    private final Logger logger = Logger.getLogger(SimpleItemRow.class.getName());

    private final LayoutInflater inflater;

    private final SimpleItem simpleItem;

    public SimpleItemRow(LayoutInflater inflater, SimpleItem simpleItem) {
        this.simpleItem = simpleItem;
        this.inflater = inflater;
    }

    @Override
    public View getView(View view, ViewGroup viewGroup) {
        logger.entering(CLASS_NAME, "getView");
        ViewHolder viewHolder;

        if (view == null) {
            view = inflater.inflate(R.layout.ccm_simple_element_layout, viewGroup, false);

            // The same two view IDs are used for every SimpleItem, whichever setting it holds.
            TextView option = (TextView) view.findViewById(R.id.ccm_character_opacity);
            TextView value = (TextView) view.findViewById(R.id.character_opacity);

            viewHolder = new ViewHolder(option, value);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Defaults to empty so PREVIEW and RESET_ALL rows show a label only; resetting it on each
        // call also clears a value left over on a recycled row.
        String text = "";
        // Only these two types are excluded. A new SimpleItemType shows its value text unless it
        // is added to this condition.
        if (simpleItem.getSimpleItemType() != SimpleItemType.PREVIEW && simpleItem.getSimpleItemType() != SimpleItemType.RESET_ALL) {
            text = simpleItem.getStringRepresentationOfCurrentResId();
        }
        viewHolder.option.setText(simpleItem.getOption());
        viewHolder.value.setText(text);

        return view;
    }

    @Override
    public int getViewType() {
        logger.entering(CLASS_NAME, "getViewType");
        return ItemTypes.SIMPLE_ITEM.ordinal();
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
