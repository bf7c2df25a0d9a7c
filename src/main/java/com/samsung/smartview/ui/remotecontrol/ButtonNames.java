/*
 * Maps remote-control button view ids to short readable labels. The map is built once, in a static
 * initializer, as a SparseArray keyed by the R.id value. getNameById then looks labels up by id
 * and returns null for any id that was never registered.
 */
package com.samsung.smartview.ui.remotecontrol;

import android.util.SparseArray;

import com.samsung.companion.R;

public class ButtonNames {
    /**
     * Filled only by the static block below; no other code in the class writes to it.
     */
    private static final SparseArray<String> array;

    static {
        array = new SparseArray<String>();
        // append behaves like put when an id is not larger than the last key added, so the order
        // of these lines does not change lookups, and a repeated id would replace the earlier
        // label.
        array.append(R.id.rc_power_button_1, "Power");
        array.append(R.id.rc_0, "0");
        array.append(R.id.rc_1, "1");
        array.append(R.id.rc_2, "2");
        array.append(R.id.rc_3, "3");
        array.append(R.id.rc_4, "4");
        array.append(R.id.rc_5, "5");
        array.append(R.id.rc_6, "6");
        array.append(R.id.rc_7, "7");
        array.append(R.id.rc_8, "8");
        array.append(R.id.rc_9, "9");
        array.append(R.id.rc_minus, "dash");
        array.append(R.id.rc_pre_ch, "pre channel");
        array.append(R.id.rc_left, "left");
        array.append(R.id.rc_enter, "enter");
        array.append(R.id.rc_right, "right");
        array.append(R.id.rc_down, "down");
        array.append(R.id.rc_up, "up");
        array.append(R.id.rc_menu, "menu");
        array.append(R.id.rc_smart_hub, "smart hub");
        array.append(R.id.rc_search, "search");
        array.append(R.id.rc_guide, "guide");
        array.append(R.id.rc_channel_list, "channel list");
        array.append(R.id.rc_info, "info");
        array.append(R.id.rc_tools, "tools");
        array.append(R.id.rc_color_red, "red");
        array.append(R.id.rc_color_green, "green");
        array.append(R.id.rc_color_yellow, "yellow");
        array.append(R.id.rc_color_cyan, "cyan");
        array.append(R.id.rc_record, "record");
        array.append(R.id.rc_play, "play");
        array.append(R.id.rc_pause, "pause");
        array.append(R.id.rc_stop, "stop");
        array.append(R.id.rc_prev, "prev");
        array.append(R.id.rc_ff, "ff");
        array.append(R.id.rc_rewind, "rewind");
        array.append(R.id.rc_forward, "forward");
        array.append(R.id.rc_volume_plus, "volume up");
        array.append(R.id.rc_volume_minus, "volume down");
        array.append(R.id.rc_channel_up, "channel up");
        array.append(R.id.rc_channel_down, "channel down");
        array.append(R.id.rc_disc_menu, "disc menu");
        array.append(R.id.rc_bd_home, "bd home");
        array.append(R.id.rc_sub_title, "sub title");
        array.append(R.id.rc_hts_disc_menu, "hts disc menu");
        array.append(R.id.rc_hts_home, "hts home");
        array.append(R.id.rc_stb_channel_list, "stb channel list");
        array.append(R.id.rc_close, "closeServer");
    }

    /**
     * Private so the class is used only through its static lookup.
     */
    private ButtonNames() {
    }

    /**
     * Returns null for ids not added above, for example rc_power_button_2, which has no entry.
     */
    public static String getNameById(int id) {
        return array.get(id);
    }

}
