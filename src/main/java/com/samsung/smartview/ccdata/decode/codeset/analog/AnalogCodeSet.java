/*
 * Maps an analog set code to the table that turns its code bytes into caption text or a control
 * name, with each constant forwarding to one table's static getCCData. Only the first byte of each
 * two-byte code array is passed on, and only the standard character set uses the second array at
 * all.
 */
package com.samsung.smartview.ccdata.decode.codeset.analog;

import java.util.HashMap;
import java.util.Map;

public enum AnalogCodeSet {

    /**
     * Special characters
     */
    SET_TEXT_SPECIAL(0x01) {
        @Override
        public String getCCData(byte[] chCode1, byte[] chCode2) {
            return CodeSetTextSpecial.getCCData(chCode1[0]);
        }
    },
    /**
     * Standard characters
     */
    SET_TEXT_STANDARD(0x02) {
        @Override
        public String getCCData(byte[] chCode1, byte[] chCode2) {
            return CodeSetTextStandard.getCCData(chCode1[0], chCode2[0]);
        }
    },
    /**
     * Extended characters, set 1
     */
    SET_TEXT_EXTENDS1(0x03) {
        @Override
        public String getCCData(byte[] chCode1, byte[] chCode2) {
            return CodeSetTextExtends1.getCCData(chCode1[0]);
        }
    },
    /**
     * Extended characters, set 2
     */
    SET_TEXT_EXTENDS2(0x04) {
        @Override
        public String getCCData(byte[] chCode1, byte[] chCode2) {
            return CodeSetTextExtends2.getCCData(chCode1[0]);
        }
    },
    /**
     * Miscellaneous control codes
     */
    SET_MISCELLANEOUS(0x09) {
        @Override
        public String getCCData(byte[] chCode1, byte[] chCode2) {
            return CodeSetMiscellaneous.getCCData(chCode1[0]);
        }
    },
    /**
     * Tab offset control codes
     */
    SET_TAB_OFFSET(0x0A) {
        @Override
        public String getCCData(byte[] chCode1, byte[] chCode2) {
            return CodeSetTabOffset.getCCData(chCode1[0]);
        }
    };
    /**
     * Filled once when the class loads, keyed by each constant's set code: 0x01 to 0x04, 0x09 and
     * 0x0A.
     */
    private static final Map<Integer, AnalogCodeSet> MAP_BY_VALUE = new HashMap<Integer, AnalogCodeSet>();

    static {
        for (AnalogCodeSet v : values()) {
            MAP_BY_VALUE.put(v.dataType, v);
        }
    }

    private final int dataType;

    private AnalogCodeSet(int dataType) {
        this.dataType = dataType;
    }

    /**
     * The decoder passes a signed byte widened to int, so codes 0x80 and up become negative. Like
     * any unlisted code, they return null, which the decoder skips.
     */
    public static AnalogCodeSet getSet(int setCode) {
        return MAP_BY_VALUE.get(setCode);
    }

    public abstract String getCCData(byte[] chCode1, byte[] chCode2);
}
