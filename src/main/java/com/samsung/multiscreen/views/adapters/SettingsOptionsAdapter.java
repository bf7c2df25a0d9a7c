/*
 * Shows an array of strings as plain setting rows, one per option, with the option text as the
 * label. Rows carry no selection mark and no click handling, and getItemId returns the position.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.util.Constants;

public class SettingsOptionsAdapter extends BaseAdapter {

    String[] options;
    LayoutInflater mInflater;
    Context mContext;
    TextView selected;
    SharedPreferences preferences;


    public SettingsOptionsAdapter(String[] options, Context context) {
        super();
        this.options = options;
        this.mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = context.getSharedPreferences(Constants.APP_PREFERENCES, 0);

    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final String option = options[position];

        if (view == null) {
            view = mInflater.inflate(R.layout.setting_list_item_multiscreen, null);
        }

        TextView text = (TextView) view.findViewById(R.id.setting_option_text);
        // When the layout has no such text view the row is returned without text.
        if (null != text) {
            text.setText(option);
        }

        return view;
    }
}
