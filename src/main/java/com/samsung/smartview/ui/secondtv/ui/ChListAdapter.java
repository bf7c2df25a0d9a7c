package com.samsung.smartview.ui.secondtv.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;

import java.util.List;
import java.util.logging.Logger;

/**
 * Each row view must be a ChListItemCheckBox, because getView casts the view inflated from the
 * constructor's resource to that type.
 */
public class ChListAdapter extends ArrayAdapter<Channel> {

    private static final String CLASS_NAME = ChListAdapter.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    public ChListAdapter(Context context, int textViewResourceId, List<Channel> list) {
        super(context, textViewResourceId, list);
    }

    /**
     * VIEW-HOLDER DECLARATION. Model which composes actual operation and visual elements. For the best performance and
     * to prevent for example a slide fling lags, VIEW-HOLDER pattern is used.
     */
    private static class ViewHolder {

        ChListItemCheckBox rowView;

    }// VIEW-HOLDER

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            View view = convertView;
            // only once per row
            if (view == null) {
                // The row is inflated from the resource given to the constructor. If that layout's
                // root is not a ChListItemCheckBox, the cast below throws and the catch returns a
                // blank view.
                view = super.getView(position, null, parent);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.rowView = (ChListItemCheckBox) view;

                // store viewholder in recycled view
                view.setTag(viewHolder);
            }

            // we've just avoided calling findViewById which is considered expensive
            ViewHolder holder = (ViewHolder) view.getTag();
            Channel channel = getItem(position);
            String name = channel.getDisplayChannelName();

            // For example, number "11" with name "News" gives "11 / News". A null or empty name
            // gives just "11".
            holder.rowView.setText(new StringBuilder().append(channel.getDisplayChannelNumber())
                    .append(TextUtils.isEmpty(name) ? "" : " / " + name).toString());
            // A new listener replaces the one left from the row's previous position on every bind.
            // It passes each check change to the row so the row can swap its drawable.
            holder.rowView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((ChListItemCheckBox) buttonView).onCheckChange(isChecked);
                }
            });
            return view;
        } catch (Exception e) {
            LOGGER.throwing(CLASS_NAME, "getView()", e);
            // Any failure while binding gives a blank placeholder instead of breaking the list.
            // The placeholder carries no ViewHolder tag.
            return new View(getContext());
        }
    }

}
