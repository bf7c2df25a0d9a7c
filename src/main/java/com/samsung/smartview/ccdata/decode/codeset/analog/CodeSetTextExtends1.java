/*
 * Holds the first extended character table: thirty-two entries pair a code byte from 0x20 to 0x3F,
 * plus the set byte 0x12, with the text shown for them. getCCData looks an int up in a table built
 * at class load. It returns that entry's text, or an empty string when no entry matches, which the
 * decoder drops.
 */
package com.samsung.smartview.ccdata.decode.codeset.analog;

import com.samsung.smartview.ccdata.decode.codeset.CCCharacter;

import java.util.HashMap;
import java.util.Map;

/**
 * Extended characters, set 1
 */
public enum CodeSetTextExtends1 implements CCCharacter {

    CODE_1220(0x20, 0x12, "\u00c1") {
    },
    CODE_1221(0x21, 0x12, "É") {
    },
    CODE_1222(0x22, 0x12, "Ó") {
    },
    CODE_1223(0x23, 0x12, "Ú") {
    },
    CODE_1224(0x24, 0x12, "Ü") {
    },
    CODE_1225(0x25, 0x12, "ü") {
    },
    CODE_1226(0x26, 0x12, "‘") {
    },
    CODE_1227(0x27, 0x12, "¡") {
    },
    CODE_1228(0x28, 0x12, "*") {
    },
    CODE_1229(0x29, 0x12, "'") {
    },
    CODE_122A(0x2A, 0x12, "—") {
    },
    CODE_122B(0x2B, 0x12, "©") {
    },
    CODE_122C(0x2C, 0x12, "℠") {
    },
    CODE_122D(0x2D, 0x12, "?") {
    },
    CODE_122E(0x2E, 0x12, "“") {
    },
    CODE_122F(0x2F, 0x12, "”") {
    },
    CODE_1230(0x30, 0x12, "À") {
    },
    CODE_1231(0x31, 0x12, "Â") {
    },
    CODE_1232(0x32, 0x12, "Ç") {
    },
    CODE_1233(0x33, 0x12, "È") {
    },
    CODE_1234(0x34, 0x12, "Ê") {
    },
    CODE_1235(0x35, 0x12, "Ë") {
    },
    CODE_1236(0x36, 0x12, "ë") {
    },
    CODE_1237(0x37, 0x12, "Î") {
    },
    CODE_1238(0x38, 0x12, "Ï") {
    },
    CODE_1239(0x39, 0x12, "ï") {
    },
    CODE_123A(0x3A, 0x12, "Ô") {
    },
    CODE_123B(0x3B, 0x12, "Ù") {
    },
    CODE_123C(0x3C, 0x12, "ù") {
    },
    CODE_123D(0x3D, 0x12, "Û") {
    },
    CODE_123E(0x3E, 0x12, "«") {
    },
    CODE_123F(0x3F, 0x12, "»") {
    };
    /**
     * Keys are the sum of the two codes, not the code byte alone. CODE_1220 is stored under 0x20 +
     * 0x12 = 0x32 and CODE_123F under 0x3F + 0x12 = 0x51, so only ints from 0x32 through 0x51 find
     * an entry.
     */
    private static final Map<Integer, CodeSetTextExtends1> MAP_BY_VALUE = new HashMap<Integer, CodeSetTextExtends1>();

    static {
        for (CodeSetTextExtends1 e : CodeSetTextExtends1.values()) {
            MAP_BY_VALUE.put(e.data1 + e.data2, e);
        }
    }

    private final int data1;
    private final int data2;
    private final String ccData;

    private CodeSetTextExtends1(int data1, int data2, String ccData) {
        this.data1 = data1;
        this.data2 = data2;
        this.ccData = ccData;
    }

    @Override
    public String getCharacterData() {
        return this.ccData;
    }

    /**
     * The argument is compared with those sums as it is. An argument of 0x32 returns the text of
     * CODE_1220, while 0x20 matches no entry and returns an empty string.
     */
    public static String getCCData(int chCode1) {
        CodeSetTextExtends1 dt = MAP_BY_VALUE.get(chCode1);
        return dt != null ? dt.getCharacterData() : "";
    }
}
