/*
 * Translates one byte from 0xA0 to 0xFF into a character, using a table of enum constants keyed by
 * the signed byte value. The hexadecimal text in each constant is parsed to an int and narrowed to
 * a byte, so every stored key is negative. The static block puts the keys into a Byte-keyed map,
 * and getCCData boxes the caller's byte the same way, so a raw byte read from a stream matches
 * without masking. Every code except 0xA0 maps to the Unicode character with the same number, and
 * a byte with no entry yields an empty string.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import com.samsung.smartview.ccdata.decode.codeset.CCCharacter;

import java.util.HashMap;
import java.util.Map;

public enum CodeSetG1 implements CCCharacter {
    /**
     * Parsing "A0" gives 160, and the cast to byte wraps it to 160 - 256 = -96, which is the value
     * an input byte 0xA0 holds in Java. This code maps to an ordinary space rather than U+00A0.
     */
    CODE_00_A0((byte) Integer.parseInt("A0", 16), " "),  // SP
    CODE_01_A0((byte) Integer.parseInt("A1", 16), "\u00A1"),
    CODE_02_A0((byte) Integer.parseInt("A2", 16), "\u00A2"),
    CODE_03_A0((byte) Integer.parseInt("A3", 16), "\u00A3"),
    CODE_04_A0((byte) Integer.parseInt("A4", 16), "\u00A4"),
    CODE_05_A0((byte) Integer.parseInt("A5", 16), "\u00A5"),
    CODE_06_A0((byte) Integer.parseInt("A6", 16), "\u00A6"),
    CODE_07_A0((byte) Integer.parseInt("A7", 16), "\u00A7"),
    CODE_08_A0((byte) Integer.parseInt("A8", 16), "\u00A8"),
    CODE_09_A0((byte) Integer.parseInt("A9", 16), "\u00A9"),
    CODE_0A_A0((byte) Integer.parseInt("AA", 16), "\u00AA"),
    CODE_0B_A0((byte) Integer.parseInt("AB", 16), "\u00AB"),
    CODE_0C_A0((byte) Integer.parseInt("AC", 16), "\u00AC"),
    CODE_0D_A0((byte) Integer.parseInt("AD", 16), "\u00AD"),
    CODE_0E_A0((byte) Integer.parseInt("AE", 16), "\u00AE"),
    CODE_0F_A0((byte) Integer.parseInt("AF", 16), "\u00AF"),
    CODE_00_B0((byte) Integer.parseInt("B0", 16), "\u00B0"),
    CODE_01_B0((byte) Integer.parseInt("B1", 16), "\u00B1"),
    CODE_02_B0((byte) Integer.parseInt("B2", 16), "\u00B2"),
    CODE_03_B0((byte) Integer.parseInt("B3", 16), "\u00B3"),
    CODE_04_B0((byte) Integer.parseInt("B4", 16), "\u00B4"),
    CODE_05_B0((byte) Integer.parseInt("B5", 16), "\u00B5"),
    CODE_06_B0((byte) Integer.parseInt("B6", 16), "\u00B6"),
    CODE_07_B0((byte) Integer.parseInt("B7", 16), "\u00B7"),
    CODE_08_B0((byte) Integer.parseInt("B8", 16), "\u00B8"),
    CODE_09_B0((byte) Integer.parseInt("B9", 16), "\u00B9"),
    CODE_0A_B0((byte) Integer.parseInt("BA", 16), "\u00BA"),
    CODE_0B_B0((byte) Integer.parseInt("BB", 16), "\u00BB"),
    CODE_0C_B0((byte) Integer.parseInt("BC", 16), "\u00BC"),
    CODE_0D_B0((byte) Integer.parseInt("BD", 16), "\u00BD"),
    CODE_0E_B0((byte) Integer.parseInt("BE", 16), "\u00BE"),
    CODE_0F_B0((byte) Integer.parseInt("BF", 16), "\u00BF"),
    CODE_00_C0((byte) Integer.parseInt("C0", 16), "\u00C0"),
    CODE_01_C0((byte) Integer.parseInt("C1", 16), "\u00C1"),
    CODE_02_C0((byte) Integer.parseInt("C2", 16), "\u00C2"),
    CODE_03_C0((byte) Integer.parseInt("C3", 16), "\u00C3"),
    CODE_04_C0((byte) Integer.parseInt("C4", 16), "\u00C4"),
    CODE_05_C0((byte) Integer.parseInt("C5", 16), "\u00C5"),
    CODE_06_C0((byte) Integer.parseInt("C6", 16), "\u00C6"),
    CODE_07_C0((byte) Integer.parseInt("C7", 16), "\u00C7"),
    CODE_08_C0((byte) Integer.parseInt("C8", 16), "\u00C8"),
    CODE_09_C0((byte) Integer.parseInt("C9", 16), "\u00C9"),
    CODE_0A_C0((byte) Integer.parseInt("CA", 16), "\u00CA"),
    CODE_0B_C0((byte) Integer.parseInt("CB", 16), "\u00CB"),
    CODE_0C_C0((byte) Integer.parseInt("CC", 16), "\u00CC"),
    CODE_0D_C0((byte) Integer.parseInt("CD", 16), "\u00CD"),
    CODE_0E_C0((byte) Integer.parseInt("CE", 16), "\u00CE"),
    CODE_0F_C0((byte) Integer.parseInt("CF", 16), "\u00CF"),
    CODE_00_D0((byte) Integer.parseInt("D0", 16), "\u00D0"),
    CODE_01_D0((byte) Integer.parseInt("D1", 16), "\u00D1"),
    CODE_02_D0((byte) Integer.parseInt("D2", 16), "\u00D2"),
    CODE_03_D0((byte) Integer.parseInt("D3", 16), "\u00D3"),
    CODE_04_D0((byte) Integer.parseInt("D4", 16), "\u00D4"),
    CODE_05_D0((byte) Integer.parseInt("D5", 16), "\u00D5"),
    CODE_06_D0((byte) Integer.parseInt("D6", 16), "\u00D6"),
    CODE_07_D0((byte) Integer.parseInt("D7", 16), "\u00D7"),
    CODE_08_D0((byte) Integer.parseInt("D8", 16), "\u00D8"),
    CODE_09_D0((byte) Integer.parseInt("D9", 16), "\u00D9"),
    CODE_0A_D0((byte) Integer.parseInt("DA", 16), "\u00DA"),
    CODE_0B_D0((byte) Integer.parseInt("DB", 16), "\u00DB"),
    CODE_0C_D0((byte) Integer.parseInt("DC", 16), "\u00DC"),
    CODE_0D_D0((byte) Integer.parseInt("DD", 16), "\u00DD"),
    CODE_0E_D0((byte) Integer.parseInt("DE", 16), "\u00DE"),
    CODE_0F_D0((byte) Integer.parseInt("DF", 16), "\u00DF"),
    CODE_00_E0((byte) Integer.parseInt("E0", 16), "\u00E0"),
    CODE_01_E0((byte) Integer.parseInt("E1", 16), "\u00E1"),
    CODE_02_E0((byte) Integer.parseInt("E2", 16), "\u00E2"),
    CODE_03_E0((byte) Integer.parseInt("E3", 16), "\u00E3"),
    CODE_04_E0((byte) Integer.parseInt("E4", 16), "\u00E4"),
    CODE_05_E0((byte) Integer.parseInt("E5", 16), "\u00E5"),
    CODE_06_E0((byte) Integer.parseInt("E6", 16), "\u00E6"),
    CODE_07_E0((byte) Integer.parseInt("E7", 16), "\u00E7"),
    CODE_08_E0((byte) Integer.parseInt("E8", 16), "\u00E8"),
    CODE_09_E0((byte) Integer.parseInt("E9", 16), "\u00E9"),
    CODE_0A_E0((byte) Integer.parseInt("EA", 16), "\u00EA"),
    CODE_0B_E0((byte) Integer.parseInt("EB", 16), "\u00EB"),
    CODE_0C_E0((byte) Integer.parseInt("EC", 16), "\u00EC"),
    CODE_0D_E0((byte) Integer.parseInt("ED", 16), "\u00ED"),
    CODE_0E_E0((byte) Integer.parseInt("EE", 16), "\u00EE"),
    CODE_0F_E0((byte) Integer.parseInt("EF", 16), "\u00EF"),
    CODE_00_F0((byte) Integer.parseInt("F0", 16), "\u00F0"),
    CODE_01_F0((byte) Integer.parseInt("F1", 16), "\u00F1"),
    CODE_02_F0((byte) Integer.parseInt("F2", 16), "\u00F2"),
    CODE_03_F0((byte) Integer.parseInt("F3", 16), "\u00F3"),
    CODE_04_F0((byte) Integer.parseInt("F4", 16), "\u00F4"),
    CODE_05_F0((byte) Integer.parseInt("F5", 16), "\u00F5"),
    CODE_06_F0((byte) Integer.parseInt("F6", 16), "\u00F6"),
    CODE_07_F0((byte) Integer.parseInt("F7", 16), "\u00F7"),
    CODE_08_F0((byte) Integer.parseInt("F8", 16), "\u00F8"),
    CODE_09_F0((byte) Integer.parseInt("F9", 16), "\u00F9"),
    CODE_0A_F0((byte) Integer.parseInt("FA", 16), "\u00FA"),
    CODE_0B_F0((byte) Integer.parseInt("FB", 16), "\u00FB"),
    CODE_0C_F0((byte) Integer.parseInt("FC", 16), "\u00FC"),
    CODE_0D_F0((byte) Integer.parseInt("FD", 16), "\u00FD"),
    CODE_0E_F0((byte) Integer.parseInt("FE", 16), "\u00FE"),
    CODE_0F_F0((byte) Integer.parseInt("FF", 16), "\u00FF");

    /**
     * The keys are Byte objects. A lookup with an Integer of the same number finds nothing,
     * because Integer.equals rejects a Byte, so the lookup argument must stay a byte.
     */
    private static final Map<Byte, CodeSetG1> MAP_BY_VALUE = new HashMap<>();

    static {
        for (CodeSetG1 e : values()) {
            // Each constant has a distinct byte, so each put adds a new entry; a repeated byte
            // would silently replace the earlier constant.
            MAP_BY_VALUE.put(e.data1, e);
        }
    }

    /**
     * Signed byte, from -96 (0xA0) up to -1 (0xFF).
     */
    private final byte data1;
    private final String ccData;

    CodeSetG1(byte data1, String ccData) {
        this.data1 = data1;
        this.ccData = ccData;
    }

    @Override
    public String getCharacterData() {
        return this.ccData;
    }

    public static String getCCData(byte chCode1, byte chCode2) {
        CodeSetG1 dt = MAP_BY_VALUE.get(chCode1);
        // A missing key gives "" rather than null.
        return dt != null ? dt.getCharacterData() : "";
    }
}
