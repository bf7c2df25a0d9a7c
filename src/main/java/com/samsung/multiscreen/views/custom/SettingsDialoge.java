/*
 * An activity that shows the queue speed options from a string resource array in a list through
 * SettingsSpeedAdapter.
 */
package com.samsung.multiscreen.views.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.views.adapters.SettingsSpeedAdapter;

public class SettingsDialoge extends Activity{
    ListView optionList;
    SettingsSpeedAdapter adapter;
    LayoutInflater mInflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queue_settings);
        mInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String[] options = getResources().getStringArray(R.array.queue_speed_options);
        optionList =(ListView)findViewById(R.id.settings_list);
        // The same array is passed for both adapter arguments.
        adapter = new SettingsSpeedAdapter(options, options, this);
        optionList.setAdapter(adapter);
    }
    /**
     * The public method taking a View matches the form Android accepts for an android:onClick
     * handler; closing works like the back button.
     */
    public void close(View v){
        onBackPressed();
    }
}
