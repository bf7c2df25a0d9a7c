/*
 * Maps each kind of TV channel source to a numeric code, a hex text form and a short library name.
 * A static block fills two lookup tables once, when the enum class initializes, so a code or a
 * library name can be turned back into a constant. Both lookups return null for an unknown key
 * instead of throwing.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.HashMap;
import java.util.Map;

public enum ChannelType {
    TV(0x00, "0x00", "TV"),
    ATV(0x01, "0x01", "ATV"),
    DTV(0x02, "0x02", "DTV"),
    CABLE_ATV(0x03, "0x03", "CATV"),
    CABLE_DTV(0x04, "0x04", "CDTV"),
    POD_ATV(0x05, "0x05", "PATV"),
    POD_DTV(0x06, "0x06", "PDTV"),
    SAT_DTV(0x07, "0x07", "SDTV"),
    FREE_SAT(0x08, "0x08", "FREESAT"),
    CANAL_DIGITAL_SAT(0x09, "0x09", "CANALDIGITALSAT"),
    TIVU_SAT(0x0A, "0x0A", "TIVUSAT"),
    CD_TVV(0x0B, "0xB", "CD_TVV"),
    BS(0x0C, "0x0C", "BS"),
    CS(0x0D, "0xD", "CS"),
    ASTRA_HD_PLUS(0x0E, "0x0E", "ASTRA_HD_PLUS"),
    TNT_SAT(0x0F, "0x0F", "TNTSAT"),
    DIGITAL_PLUS(0x10, "0x10", "DIGITAL_PLUS"),
    CY_FRA_PLUS(0x11, "0x11", "CYFRA_PLUS"),
    D_SMART(0x12, "0x12", "DSMART"),
    DIGIT_URK(0x13, "0x13", "DIGITURK"),
    FREE_VIEW_NZ_SAT(0x14, "0x14", "FREEVIEWNZ_SAT"),
    FRAN_SAT(0x15, "0x15", "FRANSAT"),
    CI_OP_1(0x16, "0x16", "CI_OP_1"),
    CI_OP_2(0x17, "0x17", "CI_OP_2"),
    NNK(0x18, "0x18", "NNK"),
    ORF(0x19, "0x19", "ORF"),
    SKY_LINK(0x1A, "0x1A", "SKYLINK"),
    MEDIA(0x1B, "0x1B", "MEDIA"),
    AIR_EXT_SRC(0x1C, "0x1C", "AIR_EXTSRC"),
    CABLE_EXT_SRC(0x1D, "0x1D", "CABLE_EXTSRC"),
    SATELLITE_EXT_SRC(0x1E, "0x1E", "SATELLITE_EXTSRC"),
    FREE_SAT_EXT_SRC(0x1F, "0x1F", "FREESAT_EXTSRC"),
    CANAL_DIGITAL_SAT_EXT_SRC(0x20, "0x20", "CANALDIGITALSAT_EXTSRC"),
    TIVU_SAT_EXT_SRC(0x21, "0x21", "TIVUSAT_EXTSRC"),
    CD_TVV_EXT_SRC(0x22, "0x22", "CD_TVV_EXTSRC"),
    BS_EXT_SRC(0x23, "0x23", "BS_EXTSRC"),
    CS_EXT_SRC(0x24, "0x24", "CS_EXTSRC"),
    ASTRA_HD_PLUS_EXT_SRC(0x25, "0x25", "ASTRA_HD_PLUS_EXTSRC"),
    TNT_SAT_EXT_SRC(0x26, "0x26", "TNTSAT_EXTSRC"),
    DIGITAL_PLUS_EXT_SRC(0x27, "0x27", "DIGITAL_PLUS_EXTSRC"),
    CY_FRA_PLUS_EXT_SRC(0x28, "0x28", "CYFRA_PLUS_EXTSRC"),
    D_SMART_EXT_SRC(0x29, "0x29", "DSMART_EXTSRC"),
    DIGIT_URK_EXT_SRC(0x2A, "0x2A", "DIGITURK_EXTSRC"),
    FREE_VIEW_NZ_SAT_EXT_SRC(0x2B, "0x2B", "FREEVIEWNZ_SAT_EXTSRC"),
    FRAN_SAT_EXT_SRC(0x2C, "0x2C", "FRANSAT_EXTSRC"),
    CI_OP_1_EXT_SRC(0x2D, "0x2D", "CI_OP_1_EXTSRC"),
    CI_OP_2_EXT_SRC(0x2E, "0x2E", "CI_OP_2_EXTSRC"),
    NNK_EXT_SRC(0x2F, "0x2F", "NNK_EXTSRC"),
    ORF_EXT_SRC(0x30, "0x30", "ORF_EXTSRC"),
    SKY_LINK_EXT_SRC(0x31, "0x31", "SKYLINK_EXTSRC");

    /**
     * Both maps are declared above the static block because static initializers run in textual
     * order. If they were moved below it, the loop would see them still null and class
     * initialization would fail.
     */
    private static final Map<Integer, ChannelType> MAP_BY_HEX_VALUE = new HashMap<Integer, ChannelType>();
    private static final Map<String, ChannelType> MAP_BY_LIB_VALUE = new HashMap<String, ChannelType>();

    private final int hexValue;
    private final String hexString;
    private final String libName;

    static {
        // Every code and every library name is distinct across the constants, so no put overwrites
        // an earlier entry. A later constant reusing a key would silently replace the first one in
        // lookups.
        for (ChannelType e : values()) {
            MAP_BY_HEX_VALUE.put(e.hexValue, e);
            MAP_BY_LIB_VALUE.put(e.libName, e);
        }
    }

    private ChannelType(int hexValue, String hexString, String libName){
        this.hexValue = hexValue;
        this.hexString = hexString;
        this.libName = libName;
    }

    public int getHexValue() {
        return hexValue;
    }

    public String getLibName() {
        return libName;
    }

    public String getHexString() {
        return hexString;
    }

    /**
     * Overloads the built-in valueOf(String) with a lookup by numeric code; the int is autoboxed
     * to the Integer key. For example, valueOf(0x1B) returns MEDIA, while a code outside
     * 0x00..0x31 returns null.
     */
    public static ChannelType valueOf(int hexValue) {
        return MAP_BY_HEX_VALUE.get(hexValue);
    }

    /**
     * Looks up by libName, not by constant name, and matches case-sensitively. For example,
     * fromValue("CATV") gives CABLE_ATV but fromValue("CABLE_ATV") gives null. A null argument
     * also yields null, since HashMap accepts null keys.
     */
    public static ChannelType fromValue(String valueId) {
        return MAP_BY_LIB_VALUE.get(valueId);
    }

    /**
     * Prints libName and hexString instead of the constant name, so CABLE_ATV shows as
     * ChannelType{libName='CATV', hexString='0x03'}. Use name() where the constant name itself is
     * needed.
     */
    @Override
    public String toString() {
        return "ChannelType{" +
        		"libName='" + libName + '\'' +
        		", hexString='" + getHexString() + '\'' +
                '}';
    }
}
