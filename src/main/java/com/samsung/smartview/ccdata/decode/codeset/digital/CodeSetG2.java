/*
 * Looks up a sparse table of symbols, quotes, fractions and box-drawing characters, keyed by row
 * base plus offset and summed the same way as in CodeSetG0. Codes with no constant, including
 * every code from 0x40 to 0x6F, return an empty string.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import com.samsung.smartview.ccdata.decode.codeset.CCCharacter;

import java.util.HashMap;
import java.util.Map;

public enum CodeSetG2 implements CCCharacter {
    CODE_00_20(0x20, 0x0, " "),  // SP
    CODE_01_20(0x20, 0x01, " "),
    CODE_05_20(0x20, 0x05, "..."),  // ellipsis
    CODE_0A_20(0x20, 0x0A, "\u0160"),
    CODE_0C_20(0x20, 0x0C, "\u0152"),
    CODE_00_30(0x30, 0x0, "\u2588"),  // solid block
    CODE_01_30(0x30, 0x01, "\u2018"),  // left single quote
    CODE_02_30(0x30, 0x02, "\u2019"),  // right single quote
    CODE_03_30(0x30, 0x03, "\u201C"),  // left quotation marks
    CODE_04_30(0x30, 0x04, "\u201D"),  // right quotation marks
    CODE_05_30(0x30, 0x05, "\u2022"),  // round bullet
    CODE_09_30(0x30, 0x09, "\u2122"),  // trade mark
    CODE_0A_30(0x30, 0x0A, "\u0161"),
    CODE_0C_30(0x30, 0x0C, "\u0153"),
    CODE_0D_30(0x30, 0x0D, "\u2120"),  // service mark
    CODE_0F_30(0x30, 0x0F, "\u0178"),  // Y dots
    CODE_06_70(0x70, 0x06, "\u215B"),
    CODE_07_70(0x70, 0x07, "\u215C"),
    CODE_08_70(0x70, 0x08, "\u215D"),
    CODE_09_70(0x70, 0x09, "\u215E"),
    CODE_0A_70(0x70, 0x0A, "\u2502"),
    CODE_0B_70(0x70, 0x0B, "\u2510"),
    CODE_0C_70(0x70, 0x0C, "\u2514"),
    CODE_0D_70(0x70, 0x0D, "\u2500"),
    CODE_0E_70(0x70, 0x0E, "\u2518"),
    CODE_0F_70(0x70, 0x0F, "\u250C");

    private static final Map<Integer, CodeSetG2> MAP_BY_VALUE = new HashMap<>();

    static {
        for (CodeSetG2 e : values()) {
            // For example, 0x30 + 0x09 = 0x39 is the key for the trade mark sign.
            MAP_BY_VALUE.put(e.data1 + e.data2, e);
        }
    }

    private final int data1;
    private final int data2;
    private final String ccData;

    CodeSetG2(int data1, int data2, String ccData) {
        this.data1 = data1;
        this.data2 = data2;
        this.ccData = ccData;
    }

    @Override
    public String getCharacterData() {
        return this.ccData;
    }

    /**
     * Only chCode1 is the key, and chCode2 is ignored. The byte passed in from DigitalCodeSet
     * widens to int, so it must already hold the summed value, for example 0x76 for the one-eighth
     * fraction.
     */
    public static String getCCData(int chCode1, int chCode2) {
        CodeSetG2 dt = MAP_BY_VALUE.get(chCode1);
        return dt != null ? dt.getCharacterData() : "";
    }
}
