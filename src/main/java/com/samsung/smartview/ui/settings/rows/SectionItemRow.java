/*
 * Renders a section heading in the settings list from a SectionItem's title. The layout is
 * inflated only when no recycled view is given, and its TextView is cached in a ViewHolder tag so
 * later calls reuse it without a lookup.
 */
package com.samsung.smartview.ui.settings.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.ItemTypes;
import com.samsung.smartview.ui.settings.elements.SectionItem;

import java.util.logging.Logger;

public class SectionItemRow implements RowType {

    private final static String CLASS_NAME = SectionItemRow.class.getSimpleName();
    private final Logger logger = Logger.getLogger(SectionItemRow.class.getName());

    private final LayoutInflater inflater;

    private final SectionItem sectionItem;

    public SectionItemRow(LayoutInflater inflater, SectionItem sectionItem) {
        this.sectionItem = sectionItem;
        this.inflater = inflater;
    }

    @Override
    public View getView(View view, ViewGroup viewGroup) {
        logger.entering(CLASS_NAME, "getView");

        ViewHolder viewHolder;

        if (view == null) {
            view = inflater.inflate(R.layout.ccm_section_element_layout, viewGroup, false);
            TextView option = (TextView) view.findViewById(R.id.option);

            viewHolder = new ViewHolder(option);

            view.setTag(viewHolder);
        } else {
            // The cast assumes the recycled view was built by this class, since only this class
            // can create its private ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.option.setText(sectionItem.getTitle());
        // Listeners are cleared and long click is turned off on every bind, so the heading stays
        // inert even if the reused TextView had handlers attached.
        viewHolder.option.setOnClickListener(null);
        viewHolder.option.setOnLongClickListener(null);
        viewHolder.option.setLongClickable(false);

        return view;
    }

    @Override
    public int getViewType() {
        logger.entering(CLASS_NAME, "getViewType");
        return ItemTypes.SECTION_TYPE.ordinal();
    }

    private static class ViewHolder {

        final TextView option;

        private ViewHolder(TextView option) {
            this.option = option;
        }
    }
}
