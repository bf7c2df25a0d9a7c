package com.samsung.smartview.ui.secondtv.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;

import java.util.List;

/**
 * Adapter of the source popup: one row a source, showing its toUserString() text. The row layout
 * given to the constructor must have a TextView root.
 */
public class CompoundSourceAdapter extends ArrayAdapter<CompoundSource> {

    public CompoundSourceAdapter(Context context, int textViewResourceId, List<CompoundSource> list) {
        super(context, textViewResourceId, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated by the base adapter, which writes toString(); the user text replaces
        // it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).toUserString());
        return view;
    }
}
