/*
 * Holds the standard character table, mapping each code byte from 0x20 through 0x7F to one
 * character of caption text. Most entries match the byte's ASCII character, while a few positions
 * hold other characters instead. getCCData decodes two bytes at once and joins their characters in
 * order, so one call can yield zero, one or two characters.
 */
package com.samsung.smartview.ccdata.decode.codeset.analog;

import com.samsung.smartview.ccdata.decode.codeset.CCCharacter;

import java.util.HashMap;
import java.util.Map;

/**
 * Standard characters
 */
public enum CodeSetTextStandard implements CCCharacter {

    CODE_20(0x20, " ") {
    },
    CODE_21(0x21, "!") {
    },
    CODE_22(0x22, "\"") {
    },
    CODE_23(0x23, "#") {
    },
    CODE_24(0x24, "$") {
    },
    CODE_25(0x25, "%") {
    },
    CODE_26(0x26, "&") {
    },
    CODE_27(0x27, "'") {
    },
    CODE_28(0x28, "(") {
    },
    CODE_29(0x29, ")") {
    },
    /**
     * Code 0x2A yields an accented letter rather than the ASCII asterisk at that position.
     */
    CODE_2A(0x2A, "á") {
    },
    CODE_2B(0x2B, "+") {
    },
    CODE_2C(0x2C, ",") {
    },
    CODE_2D(0x2D, "-") {
    },
    CODE_2E(0x2E, ".") {
    },
    CODE_2F(0x2F, "/") {
    },
    CODE_30(0x30, "0") {
    },
    CODE_31(0x31, "1") {
    },
    CODE_32(0x32, "2") {
    },
    CODE_33(0x33, "3") {
    },
    CODE_34(0x34, "4") {
    },
    CODE_35(0x35, "5") {
    },
    CODE_36(0x36, "6") {
    },
    CODE_37(0x37, "7") {
    },
    CODE_38(0x38, "8") {
    },
    CODE_39(0x39, "9") {
    },
    CODE_3A(0x3A, ":") {
    },
    CODE_3B(0x3B, ";") {
    },
    CODE_3C(0x3C, "<") {
    },
    CODE_3D(0x3D, "=") {
    },
    CODE_3E(0x3E, ">") {
    },
    CODE_3F(0x3F, "?") {
    },
    CODE_40(0x40, "@") {
    },
    CODE_41(0x41, "A") {
    },
    CODE_42(0x42, "B") {
    },
    CODE_43(0x43, "C") {
    },
    CODE_44(0x44, "D") {
    },
    CODE_45(0x45, "E") {
    },
    CODE_46(0x46, "F") {
    },
    CODE_47(0x47, "G") {
    },
    CODE_48(0x48, "H") {
    },
    CODE_49(0x49, "I") {
    },
    CODE_4A(0x4A, "J") {
    },
    CODE_4B(0x4B, "K") {
    },
    CODE_4C(0x4C, "L") {
    },
    CODE_4D(0x4D, "M") {
    },
    CODE_4E(0x4E, "N") {
    },
    CODE_4F(0x4F, "O") {
    },
    CODE_50(0x50, "P") {
    },
    CODE_51(0x51, "Q") {
    },
    CODE_52(0x52, "R") {
    },
    CODE_53(0x53, "S") {
    },
    CODE_54(0x54, "T") {
    },
    CODE_55(0x55, "U") {
    },
    CODE_56(0x56, "V") {
    },
    CODE_57(0x57, "W") {
    },
    CODE_58(0x58, "X") {
    },
    CODE_59(0x59, "Y") {
    },
    CODE_5A(0x5A, "Z") {
    },
    /**
     * 0x5C, 0x5E, 0x5F and 0x60 hold accented letters where ASCII has punctuation, while 0x5B and
     * 0x5D keep their ASCII brackets.
     */
    CODE_5B(0x5B, "[") {
    },
    CODE_5C(0x5C, "é") {
    },
    CODE_5D(0x5D, "]") {
    },
    CODE_5E(0x5E, "í") {
    },
    CODE_5F(0x5F, "ó") {
    },
    CODE_60(0x60, "ú") {
    },
    CODE_61(0x61, "a") {
    },
    CODE_62(0x62, "b") {
    },
    CODE_63(0x63, "c") {
    },
    CODE_64(0x64, "d") {
    },
    CODE_65(0x65, "e") {
    },
    CODE_66(0x66, "f") {
    },
    CODE_67(0x67, "g") {
    },
    CODE_68(0x68, "h") {
    },
    CODE_69(0x69, "i") {
    },
    CODE_6A(0x6A, "j") {
    },
    CODE_6B(0x6B, "k") {
    },
    CODE_6C(0x6C, "l") {
    },
    CODE_6D(0x6D, "m") {
    },
    CODE_6E(0x6E, "n") {
    },
    CODE_6F(0x6F, "o") {
    },
    CODE_70(0x70, "p") {
    },
    CODE_71(0x71, "q") {
    },
    CODE_72(0x72, "r") {
    },
    CODE_73(0x73, "s") {
    },
    CODE_74(0x74, "t") {
    },
    CODE_75(0x75, "u") {
    },
    CODE_76(0x76, "v") {
    },
    CODE_77(0x77, "w") {
    },
    CODE_78(0x78, "x") {
    },
    CODE_79(0x79, "y") {
    },
    CODE_7A(0x7A, "z") {
    },
    /**
     * 0x7B through 0x7F also differ from ASCII, ending with a solid block at 0x7F.
     */
    CODE_7B(0x7B, "ç") {
    },
    CODE_7C(0x7C, "÷") {
    },
    CODE_7D(0x7D, "Ñ") {
    },
    CODE_7E(0x7E, "ñ") {
    },
    CODE_7F(0x7F, "█") {
    };
    /**
     * Keyed by data1 alone, with 96 entries and no gaps from 0x20 to 0x7F. A byte outside that
     * range finds nothing, and a negative byte from the decoder's signed read is one such case.
     */
    private static final Map<Integer, CodeSetTextStandard> MAP_BY_VALUE = new HashMap<Integer, CodeSetTextStandard>();

    static {
        for (CodeSetTextStandard e : CodeSetTextStandard.values()) {
            MAP_BY_VALUE.put(e.data1, e);
        }
    }

    private final int data1;
    private final String ccData;

    private CodeSetTextStandard(int data1, String ccData) {
        this.data1 = data1;
        this.ccData = ccData;
    }

    @Override
    public String getCharacterData() {
        return this.ccData;
    }

    /**
     * Looks each byte up on its own and appends only the ones found. For example, chCode1 = 0x48
     * and chCode2 = 0x69 give "Hi", and 0x48 with 0x00 gives "H". Two unknown bytes give an empty
     * string, which the decoder does not forward.
     */
    public static String getCCData(int chCode1, int chCode2) {
        StringBuilder resultText = new StringBuilder();
        CodeSetTextStandard dt = MAP_BY_VALUE.get(chCode1);
        // A missing first byte is skipped rather than ending the call, so the second byte can
        // still produce a character.
        if (dt != null) {
            resultText.append(dt.getCharacterData());
        }
        dt = MAP_BY_VALUE.get(chCode2);
        if (dt != null) {
            resultText.append(dt.getCharacterData());
        }
        return resultText.toString();
    }
}
