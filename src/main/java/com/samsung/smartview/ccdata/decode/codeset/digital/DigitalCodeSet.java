/*
 * Sends a pair of code bytes to the lookup table chosen by a numeric data type. getSet maps a type
 * from 0x00 to 0x09 to a constant, and each constant's getCCData forwards the bytes to one table.
 * Types 0x00 to 0x03 go to CodeSetG0 through CodeSetG3, and 0x05 to 0x08 go to CodeSetC0 through
 * CodeSetC3. Types 0x04 and 0x09 return null instead of a string.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import java.util.HashMap;
import java.util.Map;

public enum DigitalCodeSet {
    DATA_TYPE_00(0x00) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            // Only chCode1 is passed on, widened to int, so a byte of 0x80 or above becomes
            // negative and falls through to "".
            return CodeSetG0.getCCData(chCode1);
        }
    },
    DATA_TYPE_01(0x01) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            return CodeSetG1.getCCData(chCode1, chCode2);
        }
    },
    DATA_TYPE_02(0x02) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            return CodeSetG2.getCCData(chCode1, chCode2);
        }
    },
    DATA_TYPE_03(0x03) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            return CodeSetG3.getCCData(chCode1, chCode2);
        }
    },
    DATA_TYPE_04(0x04) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            // Returns null, whereas the tables return "" for an unknown code, so callers must
            // handle both results.
            return null;
        }
    },
    DATA_TYPE_05(0x05) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            return CodeSetC0.getCCData(chCode1);
        }
    },
    DATA_TYPE_06(0x06) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            return CodeSetC1.getCCData(chCode1);
        }
    },
    DATA_TYPE_07(0x07) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            return CodeSetC2.getCCData(chCode1);
        }
    },
    DATA_TYPE_08(0x08) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            return CodeSetC3.getCCData(chCode1);
        }
    },
    DATA_TYPE_09(0x09) {
        @Override
        public String getCCData(byte chCode1, byte chCode2) {
            return null;
        }
    };

    /**
     * Filled once at class initialisation from the constant list, and read-only after that.
     */
    private static final Map<Integer, DigitalCodeSet> MAP_BY_VALUE = new HashMap<>();

    static {
        DigitalCodeSet[] sets = DigitalCodeSet.values();
        for (DigitalCodeSet v : sets) {
            MAP_BY_VALUE.put(v.codeSet, v);
        }
    }

    private final int codeSet;

    DigitalCodeSet(int dataType) {
        this.codeSet = dataType;
    }

    /**
     * Returns null for an unmapped type such as 0x0A, so the result must be checked before
     * getCCData is called.
     */
    public static DigitalCodeSet getSet(int setCode) {
        return MAP_BY_VALUE.get(setCode);
    }

    public abstract String getCCData(byte chCode1, byte chCode2);
}
