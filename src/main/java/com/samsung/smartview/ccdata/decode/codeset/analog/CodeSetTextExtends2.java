/*
 * Holds the second extended character table: thirty-two entries pair a code byte from 0x20 to
 * 0x3F, plus the set byte 0x13, with the text shown for them. getCCData looks an int up in a table
 * built at class load. It returns that entry's text, or an empty string when no entry matches,
 * which the decoder drops.
 */
package com.samsung.smartview.ccdata.decode.codeset.analog;

import com.samsung.smartview.ccdata.decode.codeset.CCCharacter;

import java.util.HashMap;
import java.util.Map;

/**
 * Extended characters, set 2
 */
public enum CodeSetTextExtends2 implements CCCharacter {

    CODE_1320(0x20, 0x13, "Ã") {
    },
    CODE_1321(0x21, 0x13, "ã") {
    },
    CODE_1322(0x22, 0x13, "Í") {
    },
    CODE_1323(0x23, 0x13, "Ì") {
    },
    CODE_1324(0x24, 0x13, "ì") {
    },
    CODE_1325(0x25, 0x13, "Ò") {
    },
    CODE_1326(0x26, 0x13, "ò") {
    },
    CODE_1327(0x27, 0x13, "Õ") {
    },
    CODE_1328(0x28, 0x13, "õ") {
    },
    CODE_1329(0x29, 0x13, "{") {
    },
    CODE_132A(0x2A, 0x13, "}") {
    },
    /**
     * The Java escape for a single backslash character.
     */
    CODE_132B(0x2B, 0x13, "\\") {
    },
    CODE_132C(0x2C, 0x13, "^") {
    },
    CODE_132D(0x2D, 0x13, "_") {
    },
    CODE_132E(0x2E, 0x13, "|") {
    },
    CODE_132F(0x2F, 0x13, "~") {
    },
    CODE_1330(0x30, 0x13, "Ä") {
    },
    CODE_1331(0x31, 0x13, "ä") {
    },
    CODE_1332(0x32, 0x13, "Ö") {
    },
    CODE_1333(0x33, 0x13, "ö") {
    },
    CODE_1334(0x34, 0x13, "ß") {
    },
    CODE_1335(0x35, 0x13, "¥") {
    },
    CODE_1336(0x36, 0x13, "¤") {
    },
    CODE_1337(0x37, 0x13, "¦") {
    },
    CODE_1338(0x38, 0x13, "Å") {
    },
    CODE_1339(0x39, 0x13, "å") {
    },
    CODE_133A(0x3A, 0x13, "Ø") {
    },
    CODE_133B(0x3B, 0x13, "ø") {
    },
    CODE_133C(0x3C, 0x13, "┌") {
    },
    CODE_133D(0x3D, 0x13, "┐") {
    },
    CODE_133E(0x3E, 0x13, "└") {
    },
    CODE_133F(0x3F, 0x13, "┘") {
    };
    /**
     * Keys are the sum of the two codes. CODE_1320 is stored under 0x20 + 0x13 = 0x33 and
     * CODE_133F under 0x3F + 0x13 = 0x52, so only ints from 0x33 through 0x52 find an entry.
     */
    private static final Map<Integer, CodeSetTextExtends2> MAP_BY_VALUE = new HashMap<Integer, CodeSetTextExtends2>();

    static {
        for (CodeSetTextExtends2 e : CodeSetTextExtends2.values()) {
            MAP_BY_VALUE.put(e.data1 + e.data2, e);
        }
    }

    private final int data1;
    private final int data2;
    private final String ccData;

    private CodeSetTextExtends2(int data1, int data2, String ccData) {
        this.data1 = data1;
        this.data2 = data2;
        this.ccData = ccData;
    }

    @Override
    public String getCharacterData() {
        return this.ccData;
    }

    /**
     * The argument is compared with those sums as it is. An argument of 0x33 returns the text of
     * CODE_1320, while 0x20 matches no entry and returns an empty string.
     */
    public static String getCCData(int chCode1) {
        CodeSetTextExtends2 dt = MAP_BY_VALUE.get(chCode1);
        return dt != null ? dt.getCharacterData() : "";
    }
}
