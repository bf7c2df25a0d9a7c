/*
 * Supplies a static divider row for the settings list. The layout is inflated once, and a recycled
 * view is returned unchanged, since nothing on it depends on data.
 */
package com.samsung.smartview.ui.settings.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.ItemTypes;

import java.util.logging.Logger;

public class DividerRow implements RowType {

    private final Logger logger = Logger.getLogger(DividerRow.class.getName());
    private final static String CLASS_NAME = DividerRow.class.getSimpleName();

    private final LayoutInflater inflater;

    public DividerRow(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getView(View view, ViewGroup viewGroup) {
        logger.entering(CLASS_NAME, "getView");

        if (view == null) {
            view = inflater.inflate(R.layout.ccm_divider_layout, viewGroup, false);
        }

        return view;
    }

    @Override
    public int getViewType() {
        logger.entering(CLASS_NAME, "getViewType");
        // The value is an enum ordinal, so it shifts if the constants of that enum are reordered.
        return ItemTypes.DIVIDER_SECOND.ordinal();
    }

}
