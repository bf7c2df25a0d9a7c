/*
 * Shows a list of strings as rows that each pair a text view with a check box, where only the row
 * at the stored selected position is checked. getView builds or reuses a row, binds its text and
 * check state, and attaches a click listener that records the tapped position and reports it
 * through the optional callback. setSelectedItem changes the selection from outside and redraws
 * the list. The selected position starts at the int default of 0, so the first row shows as
 * checked until another is chosen.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class CheckedListAdapter extends ArrayAdapter<String> {

    /**
     * The layout and child view ids are kept because getView inflates rows and looks up their
     * views itself instead of leaving that to the superclass.
     */
    private final int layoutId;
    private final int textViewId;
    private final int checkViewId;

    private SortingPopupCallback callback;
    private int selectedItem;

    public CheckedListAdapter(Context context, int resource, int textViewResourceId, int checkViewResourceId,
            String[] strings) {
        super(context, resource, textViewResourceId, strings);
        this.layoutId = resource;
        this.textViewId = textViewResourceId;
        this.checkViewId = checkViewResourceId;
    }

    public CheckedListAdapter(Context context, int resource, int textViewResourceId, int checkViewResourceId,
            List<String> strings) {
        super(context, resource, textViewResourceId, strings);
        this.layoutId = resource;
        this.textViewId = textViewResourceId;
        this.checkViewId = checkViewResourceId;
    }

    /**
     * Returns this so construction and callback setup can be chained. A null callback only turns
     * off click reporting, since the click listener checks for it.
     */
    public CheckedListAdapter setCallback(SortingPopupCallback callback) {
        this.callback = callback;
        return this;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(textViewId);
            holder.check =  (CheckBox) convertView.findViewById(checkViewId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh listener is attached on every bind because a recycled row may now stand for a
        // different position than when it was first inflated.
        convertView.setOnClickListener(new ClickListener(position));
        holder.text.setText(getItem(position));
        // The check state is set on every bind, so a reused row never keeps the check mark of the
        // position it showed before.
        holder.check.setChecked(selectedItem == position);
        return convertView;
    }
    
    public int getSelectedItem() {
        return selectedItem;
    }
    
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    private final class ViewHolder {

        private TextView text;
        private CheckBox check;
    }

    private final class ClickListener implements View.OnClickListener {

        private final int id;
        
        private ClickListener(int id) {
            this.id = id;
        }
        
        @Override
        public void onClick(View v) {
            selectedItem = id;
            if (null != callback) {
                callback.onSelected(id);
            }
        }
    }
    
    public interface SortingPopupCallback {
        
        void onSelected(int position);
    }
}
