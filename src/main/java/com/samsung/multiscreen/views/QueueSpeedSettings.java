/*
 * Fragment that lists queue speed choices from two string-array resources, backed by a
 * SettingsSpeedAdapter. send() passes the selection on through that adapter and does nothing
 * before the view has been created.
 */
package com.samsung.multiscreen.views;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.views.adapters.SettingsSpeedAdapter;

public class QueueSpeedSettings extends Fragment {

    ListView optionLst;
    TextView titleTxt;

    SettingsSpeedAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.queue_settings_list, container, false);

        final String[] options = getResources().getStringArray(R.array.queue_speed_values);
        String[] values = getResources().getStringArray(R.array.queue_speed_options);
        optionLst = (ListView) result.findViewById(R.id.settings_list);
        // A new adapter is built on every onCreateView, so send() only works once the fragment has
        // been shown.
        adapter = new SettingsSpeedAdapter(options, values, getActivity());
        optionLst.setAdapter(adapter);

        return result;
    }

    public void send() {
        if (adapter != null)
            adapter.send();
    }

}
