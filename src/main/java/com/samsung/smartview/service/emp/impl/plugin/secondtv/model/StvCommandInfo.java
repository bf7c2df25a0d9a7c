/*
 * Translates the Android view id of a button on the second-TV control screen into the
 * remote-control key it stands for. A static table filled once when the class loads pairs each
 * button id with an RCKey, and getKeyById only reads it, logging method entry. The general and
 * set-top-box channel-list buttons both map to KEY_CH_LIST, so the mapping is not one-to-one.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import com.samsung.companion.R;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.RCKey;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class StvCommandInfo {

    private static final String                   CLASS_NAME      = StvCommandInfo.class.getSimpleName();
    private static final Logger                   logger          = Logger.getLogger(StvCommandInfo.class.getName());
    /**
     * Keys are R.id values boxed to Integer; the map is written only in the static block below and
     * read only by getKeyById.
     */
    private static final Map<Integer, RCKey>      RCKeyHashMap    = new HashMap<Integer, RCKey>();

    static {
        RCKeyHashMap.put(R.id.stv_btn_ch_up, RCKey.KEY_CHUP);
        RCKeyHashMap.put(R.id.stv_btn_ch_down, RCKey.KEY_CHDOWN);
        RCKeyHashMap.put(R.id.stv_btn_a, RCKey.KEY_RED);
        RCKeyHashMap.put(R.id.stv_btn_b, RCKey.KEY_GREEN);
        RCKeyHashMap.put(R.id.stv_btn_c, RCKey.KEY_YELLOW);
        RCKeyHashMap.put(R.id.stv_btn_d, RCKey.KEY_CYAN);
        RCKeyHashMap.put(R.id.stv_btn_rec, RCKey.KEY_REC);
        RCKeyHashMap.put(R.id.stv_btn_pause, RCKey.KEY_PAUSE);
        RCKeyHashMap.put(R.id.stv_btn_play, RCKey.KEY_PLAY);
        RCKeyHashMap.put(R.id.stv_btn_stop, RCKey.KEY_STOP);
        RCKeyHashMap.put(R.id.stv_btn_rew, RCKey.KEY_REWIND);
        RCKeyHashMap.put(R.id.stv_btn_ff, RCKey.KEY_FF);
        RCKeyHashMap.put(R.id.stv_btn_pre, RCKey.KEY_REWIND_);
        RCKeyHashMap.put(R.id.stv_btn_next, RCKey.KEY_FF_);
        RCKeyHashMap.put(R.id.stv_bd_btn_disk_menu, RCKey.KEY_DISC_MENU);
        // The HTS disc-menu button sends KEY_TTX_MIX, while the BD disc-menu button above sends
        // KEY_DISC_MENU.
        RCKeyHashMap.put(R.id.stv_hts_btn_disk_menu, RCKey.KEY_TTX_MIX);
        RCKeyHashMap.put(R.id.stv_stb_btn_menu, RCKey.STB_MENU);
        RCKeyHashMap.put(R.id.stv_btn_ch_list, RCKey.KEY_CH_LIST);
        RCKeyHashMap.put(R.id.stv_btn_stb_ch_list, RCKey.KEY_CH_LIST);
        RCKeyHashMap.put(R.id.rc_enter, RCKey.KEY_ENTER);
        RCKeyHashMap.put(R.id.rc_up, RCKey.KEY_UP);
        RCKeyHashMap.put(R.id.rc_down, RCKey.KEY_DOWN);
        RCKeyHashMap.put(R.id.rc_left, RCKey.KEY_LEFT);
        RCKeyHashMap.put(R.id.rc_right, RCKey.KEY_RIGHT);
    }

    /**
     * @param id
     *            of the button
     * @return the key that relates to that button
     */
    public static RCKey getKeyById(int id) {
        // Logged through java.util.logging at FINER level, so it appears only when that level is
        // enabled for this logger.
        logger.entering(CLASS_NAME, "getKeyById");
        // Returns null for any id not in the table, so callers must handle a button that has no
        // mapped key.
        return RCKeyHashMap.containsKey(id) ? RCKeyHashMap.get(id) : null;
    }
}
