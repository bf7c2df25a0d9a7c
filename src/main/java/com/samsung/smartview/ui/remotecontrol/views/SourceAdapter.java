/*
 * Supplies CompoundSource items to a spinner-style widget, showing each item by its toUserString
 * text. The collapsed view fills its parent. Drop-down rows have a fixed-height dimension and a
 * check mark on the row whose index matches selectedPosition, which callers set through
 * setSelectedPosition. If a layout or dimension resource is missing, the
 * Resources.NotFoundException is logged and a blank View is returned instead of a row.
 */
package com.samsung.smartview.ui.remotecontrol.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.ui.components.view.ImageTextView;
import com.samsung.smartview.util.ResourceUtils;

import java.util.logging.Logger;

public class SourceAdapter extends ArrayAdapter<CompoundSource> {

    private static final String CLASS_NAME = SourceAdapter.class
            .getName();
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    /**
     * Defaults to 0, so the first row shows as checked until a position is set.
     */
    private int selectedPosition;


    public SourceAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public View getDropDownView(final int position, View convertView,
            ViewGroup parent) {
        View dropDownView = convertView;
        try {
            // Layout params are set only on a fresh inflation. Recycled rows keep the height they
            // already have.
            if (dropDownView == null) {
                dropDownView = View.inflate(getContext(),
                        R.layout.rc_source_spinner_dropdown_item,
                        null);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ResourceUtils.getDimension(R.dimen.dimen_45dp_h));
                dropDownView.setLayoutParams(layoutParams);
            }
            ((TextView) dropDownView).setText(getItem(position)
                    .toUserString());
            // Marks the row at selectedPosition as checked and every other row as unchecked.
            if (position == selectedPosition) {
                ((ImageTextView) dropDownView).setChecked(true);
            } else {
                ((ImageTextView) dropDownView).setChecked(false);
            }
        } catch (Resources.NotFoundException e) {
            LOGGER.throwing(CLASS_NAME, "getDropDownView()", e);

            // create empty view for default
            dropDownView = new View(getContext());
        }
        return dropDownView;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        View spinnerView = convertView;
        try {
            if (spinnerView == null) {
                spinnerView = View.inflate(getContext(),
                        R.layout.rc_source_spinner_item, null);
                // Both dimensions match the parent, so the collapsed item takes the spinner's full
                // size.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                spinnerView.setLayoutParams(layoutParams);
            }
            ((TextView) spinnerView).setText(getItem(position)
                    .toUserString());

        } catch (Resources.NotFoundException e) {
            LOGGER.throwing(CLASS_NAME, "getView()", e);
            // create empty view for default
            spinnerView = new View(getContext());
        }
        return spinnerView;
    }

    /**
     * The new value is used when rows are next bound by getDropDownView. Rows already shown keep
     * their check state until then.
     */
    public void setSelectedPosition(final int position) {
        selectedPosition = position;
    }
}
