/*
 * Resolves the first byte of a tab offset pair to the name of a one-, two- or three-column tab
 * control. Bytes other than 0x21, 0x22 and 0x23 resolve to the name of NOT_DETERMINED_CONTROL, so
 * the result is never empty.
 */
package com.samsung.smartview.ccdata.decode.codeset.analog;

import com.samsung.smartview.ccdata.decode.codeset.CCControl;
import com.samsung.smartview.ccdata.decode.control.CCControlType;

import java.util.HashMap;
import java.util.Map;

/**
 * Tab offset control codes
 */
public enum CodeSetTabOffset implements CCControl {

    CODE_1721(0x21, 0x17) {
        @Override
        public String getControlType() {
            return CCControlType.TAB_OFFSET_1_COLUMN_CONTROL.name();
        }
    },
    CODE_1722(0x22, 0x17) {
        @Override
        public String getControlType() {
            return CCControlType.TAB_OFFSET_2_COLUMNS_CONTROL.name();
        }
    },
    CODE_1723(0x23, 0x17) {
        @Override
        public String getControlType() {
            return CCControlType.TAB_OFFSET_3_COLUMNS_CONTROL.name();
        }
    };
    private static final Map<Integer, CodeSetTabOffset> MAP_BY_VALUE = new HashMap<Integer, CodeSetTabOffset>();

    static {
        for (CodeSetTabOffset e : values()) {
            // Keyed by data1 alone. The second constructor argument, 0x17 for every constant, is
            // not stored, because data2 is set to 0.
            MAP_BY_VALUE.put(e.data1, e);
        }
    }

    private final int data1;
    private final int data2;

    private CodeSetTabOffset(int data1, int data2) {
        this.data1 = data1;
        this.data2 = 0;
    }

    /**
     * For example, 0x22 finds CODE_1722 and returns the name of TAB_OFFSET_2_COLUMNS_CONTROL.
     */
    public static String getCCData(int chCode1) {
        CodeSetTabOffset dt = MAP_BY_VALUE.get(chCode1);
        return dt != null ? dt.getControlType() : CCControlType.NOT_DETERMINED_CONTROL.name();
    }
}
