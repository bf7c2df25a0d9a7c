/*
 * Shows color swatches, one per Integer in the given array, each drawn as the background resource
 * of a CheckBox cell. A new cell is sized for phone or larger screens, and a view holder kept in
 * the view's tag lets recycled cells skip the lookup.
 */
package com.samsung.smartview.ui.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.samsung.companion.R;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;

import java.util.logging.Logger;

public class ColorPickerAdapter extends ArrayAdapter<Integer> {

    private final Logger logger = Logger.getLogger(ColorPickerAdapter.class.getName());
    private static final String CLASS_NAME = ColorPickerAdapter.class.getSimpleName();

    public ColorPickerAdapter(Context context, Integer[] arrColors) {
        // Layout resource 0 is never used, because getView inflates its own layout.
        super(context, 0, arrColors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        logger.entering(CLASS_NAME, "getView");
        View v = convertView;
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params, so explicit AbsListView
            // params are set just after.
            v = View.inflate(getContext(), R.layout.color_picker_item_layout, null);
            if (CompatibilityUtils.isPhone()) {
                v.setLayoutParams(new AbsListView.LayoutParams(ResourceUtils.getDimension(R.dimen.dimen_50dp_w), ResourceUtils
                        .getDimension(R.dimen.dimen_50dp_h)));
            } else {
                v.setLayoutParams(new AbsListView.LayoutParams(ResourceUtils.getDimension(R.dimen.dimen_80dp_w), ResourceUtils
                        .getDimension(R.dimen.dimen_80dp_h)));
            }
            holder = new ViewHolder();
            // The layout's root view must be a CheckBox, or this cast throws.
            holder.imgBg = (CheckBox) v;

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Unboxed to int, so each entry must be a non-null resource id.
        int background = getItem(position);
        holder.imgBg.setBackgroundResource(background);

        return v;
    }

    private static class ViewHolder {

        CheckBox imgBg;
    }

}
