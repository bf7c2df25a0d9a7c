/*
 * Holds a one-entry table in which the byte 0xA0 (-96 as a signed byte) maps to the text "[cc]";
 * every other byte gives an empty string.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import com.samsung.smartview.ccdata.decode.codeset.CCCharacter;

import java.util.HashMap;
import java.util.Map;

public enum CodeSetG3 implements CCCharacter {
    CODE_00_A0((byte) Integer.parseInt("A0", 16), "[cc]");

    private static final Map<Byte, CodeSetG3> MAP_BY_VALUE = new HashMap<>();

    static {
        for (CodeSetG3 e : values()) {
            MAP_BY_VALUE.put(e.data1, e);
        }
    }

    private final byte data1;
    private final String ccData;

    CodeSetG3(byte data1, String ccData) {
        this.data1 = data1;
        this.ccData = ccData;
    }

    @Override
    public String getCharacterData() {
        return this.ccData;
    }

    /**
     * chCode2 is ignored. chCode1 is boxed to a Byte so that it matches the Byte key.
     */
    public static String getCCData(byte chCode1, int chCode2) {
        CodeSetG3 dt = MAP_BY_VALUE.get(chCode1);
        return dt != null ? dt.getCharacterData() : "";
    }
}
