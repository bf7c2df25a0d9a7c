/*
 * Lists queue speed choices by label, tags each row with its option value and puts a check icon
 * beside the current one. The current speed is read from PREF_QUEUE_SPEED at construction,
 * replaced by each row tap, and only saved and sent to the controller under
 * SETTING_KEY_QUEUE_SPEED when send() is called. labels is indexed with the same position as
 * options.
 */
package com.samsung.multiscreen.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.util.Constants;

public class SettingsSpeedAdapter extends BaseAdapter {

    String[] options;
    String[] labels;
    LayoutInflater mInflater;
    Activity mContext;
    /**
     * Row that currently shows the check icon, so the next tap can remove it.
     */
    TextView selected;
    SharedPreferences preferences;
    /**
     * Chosen option value; null until a value is stored or a row is tapped.
     */
    String speed;

    public SettingsSpeedAdapter(String[] options, String[] labels,  Activity context) {
        super();
        this.options = options;
        this.labels = labels;
        this.mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = context.getSharedPreferences(Constants.APP_PREFERENCES, 0);
        speed = preferences.getString(Constants.PREF_QUEUE_SPEED,null);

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
        final String label = labels[position];
        final Drawable icoSelected = mContext.getResources().getDrawable(R.drawable.popup_ico_selected);

        if (view == null) {
            view = mInflater.inflate(R.layout.setting_list_item_multiscreen, null);
        }

        TextView text = (TextView) view.findViewById(R.id.setting_option_text);
        if (null != text) {

            text.setTag(option);
            text.setText(label);

            // Rows are recycled, so the icon is either set or explicitly removed on every bind.
            if(speed != null && speed.equals(option)){
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, icoSelected, null);
                selected = text;
            }else{
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before notifyDataSetChanged so rebinding visible rows places the check on
                // the new choice.
                speed = option;

                TextView text = (TextView) v.findViewById(R.id.setting_option_text);
                if(selected != null) selected.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, icoSelected, null);
                selected = text;

                notifyDataSetChanged();

            }
        });

        return view;
    }

    public void send() {
        // commit blocks until the preference is written; then the same value goes to the
        // controller.
        preferences.edit().putString(Constants.PREF_QUEUE_SPEED, speed).commit();
        String key = Constants.SETTING_KEY_QUEUE_SPEED;
        MultiScreenController.getInstance().sendConfigValue(key, speed);
    }

}
