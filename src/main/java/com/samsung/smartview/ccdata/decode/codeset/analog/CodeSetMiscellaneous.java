/*
 * Resolves the first byte of a miscellaneous control pair to the name of the control it stands
 * for. Each constant is given its pair, e.g. CODE_142C gets 0x2C and 0x14, and a static table
 * built at class load looks entries up by the first value alone. Any byte without an entry
 * resolves to the name of NOT_DETERMINED_CONTROL. The result is therefore never empty, and the
 * decoder always forwards it.
 */
package com.samsung.smartview.ccdata.decode.codeset.analog;

import com.samsung.smartview.ccdata.decode.codeset.CCControl;
import com.samsung.smartview.ccdata.decode.control.CCControlType;

import java.util.HashMap;
import java.util.Map;

/**
 * Miscellaneous control codes
 */
public enum CodeSetMiscellaneous implements CCControl {

    CODE_1420(0x20, 0x14) {
        @Override
        public String getControlType() {
            // Returns the enum constant's name, not a display string, so listeners receive
            // identifiers such as RESUME_CAPTION_LOADING_CONTROL.
            return CCControlType.RESUME_CAPTION_LOADING_CONTROL.name();
        }
    },
    CODE_1421(0x21, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.BACK_SPACE_CONTROL.name();
        }
    },
    /**
     * 0x22 and 0x23 have their own entries, yet they resolve to the same name as an unknown code.
     */
    CODE_1422(0x22, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.NOT_DETERMINED_CONTROL.name();
        }
    },
    CODE_1423(0x23, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.NOT_DETERMINED_CONTROL.name();
        }
    },
    CODE_1424(0x24, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.DELETE_TO_END_OF_ROW_CONTROL.name();
        }
    },
    CODE_1425(0x25, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.ROLL_UP_CAPTIONS_2_ROWS_CONTROL.name();
        }
    },
    CODE_1426(0x26, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.ROLL_UP_CAPTIONS_3_ROWS_CONTROL.name();
        }
    },
    CODE_1427(0x27, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.ROLL_UP_CAPTIONS_4_ROWS_CONTROL.name();
        }
    },
    CODE_1428(0x28, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.FLASH_ON_CONTROL.name();
        }
    },
    CODE_1429(0x29, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.RESUME_DIRECT_CAPTIONING_CONTROL.name();
        }
    },
    CODE_142A(0x2A, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.TEXT_RESTART_CONTROL.name();
        }
    },
    CODE_142B(0x2B, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.RESUME_TEXT_DISPLAY_CONTROL.name();
        }
    },
    CODE_142C(0x2C, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.ERASE_DISPLAY_MEMORY_CONTROL.name();
        }
    },
    CODE_142D(0x2D, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.CARRIAGE_RETURN_CONTROL.name();
        }
    },
    CODE_142E(0x2E, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.ERASE_NOT_DISPLAYED_MEMORY_CONTROL.name();
        }
    },
    CODE_142F(0x2F, 0x14) {
        @Override
        public String getControlType() {
            return CCControlType.END_OF_CAPTION_CONTROL.name();
        }
    };
    /**
     * The key is data1 + data2. Since data2 is 0 for every constant, the key equals data1, so 0x20
     * through 0x2F are the only keys and each maps to one constant.
     */
    private static final Map<Integer, CodeSetMiscellaneous> MAP_BY_VALUE = new HashMap<Integer, CodeSetMiscellaneous>();

    static {
        for (CodeSetMiscellaneous e : values()) {
            MAP_BY_VALUE.put(e.data1 + e.data2, e);
        }
    }

    private final int data1;
    private final int data2;

    private CodeSetMiscellaneous(int data1, int data2) {
        this.data1 = data1;
        // the second code byte does not take part in the lookup key
        this.data2 = 0;
    }

    /**
     * Uses the caller's int directly as the key. With chCode1 = 0x2D this finds CODE_142D and
     * returns the name of CARRIAGE_RETURN_CONTROL. With 0x14 or 0x30 it finds nothing and returns
     * the name of NOT_DETERMINED_CONTROL.
     */
    public static String getCCData(int chCode1) {
        CodeSetMiscellaneous dt = MAP_BY_VALUE.get(chCode1);
        return dt != null ? dt.getControlType() : CCControlType.NOT_DETERMINED_CONTROL.name();
    }
}
