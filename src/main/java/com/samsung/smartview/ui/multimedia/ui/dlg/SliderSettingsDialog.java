/*
 * Shows a message dialog with a checked list of options from a string array resource and reports
 * the user's pick. onInitializeDialogContent inflates the list into the content area, attaches the
 * adapter and marks the initial row. Each tap moves the check mark, then goes to the optional
 * DialogCallback.
 */
package com.samsung.smartview.ui.multimedia.ui.dlg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.multimedia.adapter.CheckedListAdapter;
import com.samsung.smartview.ui.multimedia.controller.queue.MultiMediaQueueTimer;
import com.samsung.smartview.util.ResourceUtils;

public class SliderSettingsDialog extends MessageDialog {

    public interface DialogCallback extends View.OnClickListener {
        void onSelected(int position);
    }

    private CheckedListAdapter listAdapter;
    private final DialogCallback callback;
    /**
     * Row to check on open. The default uses the ordinal of NORMAL_DELAY, which matches the
     * intended row only if the array follows TimerDelay declaration order.
     */
    private final int selected;


    public SliderSettingsDialog(){
        this.selected = MultiMediaQueueTimer.TimerDelay.NORMAL_DELAY.ordinal();
        this.callback = null;
    }

    public SliderSettingsDialog(int selected, DialogCallback callback) {
        this.callback = callback;
        this.selected = selected;
    }

    @Override
    protected void onInitializeDialogContent(ViewGroup parent, Bundle savedInstanceState) {
        super.onInitializeDialogContent(parent, savedInstanceState);
        parent.setPadding(0, 0, 0, 0);
        parent.setVisibility(View.VISIBLE);
        // Inflating with parent as root attaches the layout, so parent.findViewById below finds
        // the list.
        View.inflate(getActivity(), R.layout.multimedia_slider_settings_list, parent);
        listAdapter = new CheckedListAdapter(getActivity(), R.layout.multimedia_slider_settings_list_item,
                R.id.multi_media_slider_settings_dlg_list_item_text,
                R.id.multi_media_slider_settings_dlg_list_item_check_box,
                ResourceUtils.getStringArray(R.array.multi_media_slider_settings_dlg_speed_options));
        listAdapter.setCallback(new CheckedListAdapter.SortingPopupCallback() {
            @Override
            public void onSelected(int position) {
                // Moving the mark first keeps the list current even when callback is null.
                listAdapter.setSelectedItem(position);
                if(callback != null)
                    callback.onSelected(position);
            }
        });
        ListView listView = (ListView) parent.findViewById(R.id.multi_media_slider_settings_list);
        listView.setAdapter(listAdapter);
        listAdapter.setSelectedItem(selected);
    }
}
