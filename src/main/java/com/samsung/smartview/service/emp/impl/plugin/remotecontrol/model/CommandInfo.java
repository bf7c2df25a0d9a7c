/*
 * Turns the id of a tapped remote-control view into the RCKey to send for it. A static block fills
 * a lookup table once, when the class is first loaded, so every call to getKeyById reads a
 * complete table. Ids that are not in the table give null, and callers must handle that case.
 */
package com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model;

import android.util.SparseArray;

import com.samsung.companion.R;

import java.util.logging.Logger;

public final class CommandInfo {

    /**
     * Passed as the source-class argument to the logger's entering and exiting records, so those
     * records name this class without reflection at each call.
     */
    private static final String CLASS_NAME = CommandInfo.class.getSimpleName();

    private static final Logger logger = Logger.getLogger(CommandInfo.class.getName());

    /**
     * Keyed by generated view id with the matching RCKey as value; a SparseArray keeps int keys
     * unboxed, and get returns null for any id never put.
     */
    private static final SparseArray<RCKey> rcKeySparseArray;

    private static final SparseArray<RCKey> mbrKeyHashMap;

    static {
        // Runs once during class initialisation, before any static method can run, so the table
        // never needs a lazy-fill check.
        rcKeySparseArray = new SparseArray<>();
        mbrKeyHashMap = new SparseArray<>();

        // Entry order does not matter because lookups go by id; a repeated id would replace the
        // earlier value, since SparseArray.put overwrites.
        rcKeySparseArray.put(R.id.rc_power_button_1, RCKey.BD_KEY_POWER);
        rcKeySparseArray.put(R.id.rc_power_button_2, RCKey.KEY_POWER);
        rcKeySparseArray.put(R.id.rc_volume_plus, RCKey.KEY_VOLUP);
        rcKeySparseArray.put(R.id.rc_volume_minus, RCKey.KEY_VOLDOWN);
        rcKeySparseArray.put(R.id.rc_channel_up, RCKey.KEY_CHUP);
        rcKeySparseArray.put(R.id.rc_channel_down, RCKey.KEY_CHDOWN);
        rcKeySparseArray.put(R.id.rc_mute, RCKey.KEY_MUTE);
        rcKeySparseArray.put(R.id.rc_color_red, RCKey.KEY_RED);
        rcKeySparseArray.put(R.id.rc_color_green, RCKey.KEY_GREEN);
        rcKeySparseArray.put(R.id.rc_color_yellow, RCKey.KEY_YELLOW);
        rcKeySparseArray.put(R.id.rc_color_cyan, RCKey.KEY_CYAN);
        rcKeySparseArray.put(R.id.rc_record, RCKey.KEY_REC);
        rcKeySparseArray.put(R.id.rc_pause, RCKey.KEY_PAUSE);
        rcKeySparseArray.put(R.id.rc_play, RCKey.KEY_PLAY);
        rcKeySparseArray.put(R.id.rc_stop, RCKey.KEY_STOP);
        rcKeySparseArray.put(R.id.rc_rewind, RCKey.KEY_REWIND);
        rcKeySparseArray.put(R.id.rc_forward, RCKey.KEY_FF);
        rcKeySparseArray.put(R.id.rc_prev, RCKey.KEY_REWIND_);
        rcKeySparseArray.put(R.id.rc_ff, RCKey.KEY_FF_);
        rcKeySparseArray.put(R.id.rc_smart_hub, RCKey.KEY_CONTENTS);
        rcKeySparseArray.put(R.id.rc_menu, RCKey.KEY_MENU);
        rcKeySparseArray.put(R.id.rc_search, RCKey.KEY_DTV_SIGNAL);
        rcKeySparseArray.put(R.id.rc_bd_home, RCKey.KEY_PIP_CHDOWN);
        rcKeySparseArray.put(R.id.rc_hts_home, RCKey.KEY_ID_SETUP);
        rcKeySparseArray.put(R.id.rc_disc_menu, RCKey.KEY_DISC_MENU);
        rcKeySparseArray.put(R.id.rc_hts_disc_menu, RCKey.KEY_TTX_MIX);
        rcKeySparseArray.put(R.id.rc_tools, RCKey.KEY_TOOLS);
        rcKeySparseArray.put(R.id.rc_sub_title, RCKey.KEY_SUB_TITLE);
        rcKeySparseArray.put(R.id.rc_channel_list, RCKey.KEY_CH_LIST);
        // Both channel-list views map to KEY_CH_LIST, so the table is many-to-one and cannot be
        // inverted to find a single view for a key.
        rcKeySparseArray.put(R.id.rc_stb_channel_list, RCKey.KEY_CH_LIST);
        rcKeySparseArray.put(R.id.rc_guide, RCKey.KEY_GUIDE);
        rcKeySparseArray.put(R.id.rc_info, RCKey.KEY_INFO);
        rcKeySparseArray.put(R.id.rc_stb_menu, RCKey.STB_MENU);
        rcKeySparseArray.put(R.id.rc_enter, RCKey.KEY_ENTER);
        rcKeySparseArray.put(R.id.rc_up, RCKey.KEY_UP);
        rcKeySparseArray.put(R.id.rc_down, RCKey.KEY_DOWN);
        rcKeySparseArray.put(R.id.rc_left, RCKey.KEY_LEFT);
        rcKeySparseArray.put(R.id.rc_right, RCKey.KEY_RIGHT);
        rcKeySparseArray.put(R.id.rc_return, RCKey.KEY_RETURN);
        rcKeySparseArray.put(R.id.rc_exit, RCKey.KEY_EXIT);
        rcKeySparseArray.put(R.id.rc_1, RCKey.KEY_1);
        rcKeySparseArray.put(R.id.rc_2, RCKey.KEY_2);
        rcKeySparseArray.put(R.id.rc_3, RCKey.KEY_3);
        rcKeySparseArray.put(R.id.rc_4, RCKey.KEY_4);
        rcKeySparseArray.put(R.id.rc_5, RCKey.KEY_5);
        rcKeySparseArray.put(R.id.rc_6, RCKey.KEY_6);
        rcKeySparseArray.put(R.id.rc_7, RCKey.KEY_7);
        rcKeySparseArray.put(R.id.rc_8, RCKey.KEY_8);
        rcKeySparseArray.put(R.id.rc_9, RCKey.KEY_9);
        rcKeySparseArray.put(R.id.rc_0, RCKey.KEY_0);
        rcKeySparseArray.put(R.id.rc_minus, RCKey.KEY_PLUS100);
        rcKeySparseArray.put(R.id.rc_pre_ch, RCKey.KEY_PRECH);

    }

    /**
     * Looks the id up directly in the table: for example, R.id.rc_volume_plus yields KEY_VOLUP,
     * whose shadow value is "0x7", while an id from another layout, or 0, yields null.
     */
    public static RCKey getKeyById(int id) {

        // entering and exiting log at FINER, so they show only when the logger is set that low;
        // the exiting record carries the returned key, including null.
        logger.entering(CLASS_NAME, "getKeyById");
        RCKey key = rcKeySparseArray.get(id);
        logger.exiting(CLASS_NAME, "getKeyById", key);
        return key == null ? null : key;
    }

}
