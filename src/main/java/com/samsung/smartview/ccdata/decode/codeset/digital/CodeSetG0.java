/*
 * Translates one character code from 0x20 to 0x7F into its printable string, using a fixed table
 * built from enum constants. Each constant stores a row base (data1, a multiple of 0x10) and a
 * column offset (data2). The static block sums the two into one integer key, and getCCData looks
 * up the caller's code by that key. A code with no entry gives an empty string rather than null,
 * so callers can append the result directly.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import com.samsung.smartview.ccdata.decode.codeset.CCCharacter;

import java.util.HashMap;
import java.util.Map;

public enum CodeSetG0 implements CCCharacter {
    /**
     * Constants come in rows of sixteen, and the name reads offset then row: CODE_0A_40 is 0x40 +
     * 0x0A = 0x4A, which maps to "J".
     */
    CODE_00_20(0x20, 0x0, " "),  // SP
    CODE_01_20(0x20, 0x01, "!"),
    CODE_02_20(0x20, 0x02, "\""),
    CODE_03_20(0x20, 0x03, "#"),
    CODE_04_20(0x20, 0x04, "$"),
    CODE_05_20(0x20, 0x05, "%"),
    CODE_06_20(0x20, 0x06, "&"),
    CODE_07_20(0x20, 0x07, "'"),
    CODE_08_20(0x20, 0x08, "("),
    CODE_09_20(0x20, 0x09, ")"),
    CODE_0A_20(0x20, 0x0A, "*"),
    CODE_0B_20(0x20, 0x0B, "+"),
    CODE_0C_20(0x20, 0x0C, ","),
    CODE_0D_20(0x20, 0x0D, "-"),
    CODE_0E_20(0x20, 0x0E, "."),
    CODE_0F_20(0x20, 0x0F, "/"),
    CODE_00_30(0x30, 0x0, "0"),
    CODE_01_30(0x30, 0x01, "1"),
    CODE_02_30(0x30, 0x02, "2"),
    CODE_03_30(0x30, 0x03, "3"),
    CODE_04_30(0x30, 0x04, "4"),
    CODE_05_30(0x30, 0x05, "5"),
    CODE_06_30(0x30, 0x06, "6"),
    CODE_07_30(0x30, 0x07, "7"),
    CODE_08_30(0x30, 0x08, "8"),
    CODE_09_30(0x30, 0x09, "9"),
    CODE_0A_30(0x30, 0x0A, ":"),
    CODE_0B_30(0x30, 0x0B, ";"),
    CODE_0C_30(0x30, 0x0C, "<"),
    CODE_0D_30(0x30, 0x0D, "="),
    CODE_0E_30(0x30, 0x0E, ">"),
    CODE_0F_30(0x30, 0x0F, "?"),
    CODE_00_40(0x40, 0x0, "@"),
    CODE_01_40(0x40, 0x01, "A"),
    CODE_02_40(0x40, 0x02, "B"),
    CODE_03_40(0x40, 0x03, "C"),
    CODE_04_40(0x40, 0x04, "D"),
    CODE_05_40(0x40, 0x05, "E"),
    CODE_06_40(0x40, 0x06, "F"),
    CODE_07_40(0x40, 0x07, "G"),
    CODE_08_40(0x40, 0x08, "H"),
    CODE_09_40(0x40, 0x09, "I"),
    CODE_0A_40(0x40, 0x0A, "J"),
    CODE_0B_40(0x40, 0x0B, "K"),
    CODE_0C_40(0x40, 0x0C, "L"),
    CODE_0D_40(0x40, 0x0D, "M"),
    CODE_0E_40(0x40, 0x0E, "N"),
    CODE_0F_40(0x40, 0x0F, "O"),
    CODE_00_50(0x50, 0x0, "P"),
    CODE_01_50(0x50, 0x01, "Q"),
    CODE_02_50(0x50, 0x02, "R"),
    CODE_03_50(0x50, 0x03, "S"),
    CODE_04_50(0x50, 0x04, "T"),
    CODE_05_50(0x50, 0x05, "U"),
    CODE_06_50(0x50, 0x06, "V"),
    CODE_07_50(0x50, 0x07, "W"),
    CODE_08_50(0x50, 0x08, "X"),
    CODE_09_50(0x50, 0x09, "Y"),
    CODE_0A_50(0x50, 0x0A, "Z"),
    CODE_0B_50(0x50, 0x0B, "["),
    CODE_0C_50(0x50, 0x0C, "\\"),
    CODE_0D_50(0x50, 0x0D, "]"),
    CODE_0E_50(0x50, 0x0E, "^"),
    CODE_0F_50(0x50, 0x0F, "_"),
    CODE_00_60(0x60, 0x0, "`"),
    CODE_01_60(0x60, 0x01, "a"),
    CODE_02_60(0x60, 0x02, "b"),
    CODE_03_60(0x60, 0x03, "c"),
    CODE_04_60(0x60, 0x04, "d"),
    CODE_05_60(0x60, 0x05, "e"),
    CODE_06_60(0x60, 0x06, "f"),
    CODE_07_60(0x60, 0x07, "g"),
    CODE_08_60(0x60, 0x08, "h"),
    CODE_09_60(0x60, 0x09, "i"),
    CODE_0A_60(0x60, 0x0A, "j"),
    CODE_0B_60(0x60, 0x0B, "k"),
    CODE_0C_60(0x60, 0x0C, "l"),
    CODE_0D_60(0x60, 0x0D, "m"),
    CODE_0E_60(0x60, 0x0E, "n"),
    CODE_0F_60(0x60, 0x0F, "o"),
    CODE_00_70(0x70, 0x0, "p"),
    CODE_01_70(0x70, 0x01, "q"),
    CODE_02_70(0x70, 0x02, "r"),
    CODE_03_70(0x70, 0x03, "s"),
    CODE_04_70(0x70, 0x04, "t"),
    CODE_05_70(0x70, 0x05, "u"),
    CODE_06_70(0x70, 0x06, "v"),
    CODE_07_70(0x70, 0x07, "w"),
    CODE_08_70(0x70, 0x08, "x"),
    CODE_09_70(0x70, 0x09, "y"),
    CODE_0A_70(0x70, 0x0A, "z"),
    CODE_0B_70(0x70, 0x0B, "{"),
    CODE_0C_70(0x70, 0x0C, "|"),
    CODE_0D_70(0x70, 0x0D, "}"),
    CODE_0E_70(0x70, 0x0E, "~"),
    /**
     * 0x70 + 0x0F = 0x7F maps to an empty string, so for this code the result is the same as for a
     * code with no entry.
     */
    CODE_0F_70(0x70, 0x0F, "");

    /**
     * Keyed by the summed code; it is filled once during class initialisation and only read after
     * that.
     */
    private static final Map<Integer, CodeSetG0> MAP_BY_VALUE = new HashMap<>();

    static {
        for (CodeSetG0 e : values()) {
            // Summing gives distinct keys because data2 stays within 0x00 to 0x0F and each row
            // base is a different multiple of 0x10, so no two constants collide.
            MAP_BY_VALUE.put(e.data1 + e.data2, e);
        }
    }

    private final int data1;
    private final int data2;
    private final String ccData;

    CodeSetG0(int data1, int data2, String ccData) {
        this.data1 = data1;
        this.data2 = data2;
        this.ccData = ccData;
    }

    @Override
    public String getCharacterData() {
        return this.ccData;
    }

    /**
     * The argument is boxed to an Integer for the lookup. When DigitalCodeSet passes a byte,
     * values from 0x80 upward arrive negative (0xA1 becomes -95), match no key and return "".
     */
    public static String getCCData(int chCode1) {
        CodeSetG0 dt = MAP_BY_VALUE.get(chCode1);
        // A missing key gives "" instead of propagating null to the caller.
        return dt != null ? dt.getCharacterData() : "";
    }
}
