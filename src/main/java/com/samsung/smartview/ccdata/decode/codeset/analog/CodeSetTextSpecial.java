/*
 * Holds the special character table: sixteen entries map code bytes 0x30 through 0x3F to the text
 * shown for them. getCCData returns the entry's text for a byte, or an empty string when the byte
 * has no entry, which the decoder drops.
 */
package com.samsung.smartview.ccdata.decode.codeset.analog;

import com.samsung.smartview.ccdata.decode.codeset.CCCharacter;

import java.util.HashMap;
import java.util.Map;

/**
 * Special characters
 */
public enum CodeSetTextSpecial implements CCCharacter {

    CODE_30(0x30, "®") {
    },
    CODE_31(0x31, "°") {
    },
    CODE_32(0x32, "½") {
    },
    CODE_33(0x33, "") {
    },
    CODE_34(0x34, "™") {
    },
    CODE_35(0x35, "¢") {
    },
    CODE_36(0x36, "£") {
    },
    CODE_37(0x37, "♪") {
    },
    CODE_38(0x38, "à") {
    },
    CODE_39(0x39, " ") {
    },
    CODE_3A(0x3A, "è") {
    },
    CODE_3B(0x3B, "â") {
    },
    CODE_3C(0x3C, "ê") {
    },
    CODE_3D(0x3D, "î") {
    },
    CODE_3E(0x3E, "ô") {
    },
    CODE_3F(0x3F, "û") {
    };
    private static final Map<Integer, CodeSetTextSpecial> MAP_BY_VALUE = new HashMap<Integer, CodeSetTextSpecial>();

    static {
        for (CodeSetTextSpecial e : CodeSetTextSpecial.values()) {
            // Keyed by data1 alone, so the lookup argument is the code byte itself. For example,
            // 0x37 returns the text of CODE_37, and 0x2F or 0x40 returns an empty string.
            MAP_BY_VALUE.put(e.data1, e);
        }
    }

    private final int data1;
    private final String ccData;

    private CodeSetTextSpecial(int data1, String ccData) {
        this.data1 = data1;
        this.ccData = ccData;
    }

    @Override
    public String getCharacterData() {
        return this.ccData;
    }

    public static String getCCData(int chCode1) {
        CodeSetTextSpecial dt = MAP_BY_VALUE.get(chCode1);
        return dt != null ? dt.getCharacterData() : "";
    }
}
