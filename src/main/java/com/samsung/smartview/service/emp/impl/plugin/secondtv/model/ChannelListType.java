package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Channel list type model class
 */
public enum ChannelListType {
    /**
     * Values are hex literals, so FAVORITE is 16, not 10. The sequence jumps from 0x9 to 0x10 and
     * from 0x15 to 0x21. Each hexString must match its literal.
     */
    ALL(0x1, "0x1"),
    ADDED(0x2, "0x2"),
    TV(0x3, "0x3"),
    RADIO(0x4, "0x4"),
    DATA_OTHER(0x5, "0x5"),
    ANALOG(0x6, "0x6"),
    FREE(0x7, "0x7"),
    SCRAMBLED(0x8, "0x8"),
    SEARCHED(0x9, "0x9"),
    FAVORITE(0x10, "0x10"),
    MY_CHANNEL_1(0x11, "0x11"),
    MY_CHANNEL_2(0x12, "0x12"),
    MY_CHANNEL_3(0x13, "0x13"),
    MY_CHANNEL_4(0x14, "0x14"),
    MY_CHANNEL_5(0x15, "0x15"),
    SATELLITE(0x21, "0x21"),
    SATELLITE_ASTRA_HD_PLUS(0x22, "0x22");

    private static final Map<Integer, ChannelListType> MAP_BY_VALUE = new HashMap<>();

    static {
        for (ChannelListType e : values()) {
            MAP_BY_VALUE.put(e.hexValue, e);
        }
    }

    private final int hexValue;
    private final String hexString;

    /**
     * Constructor
     * 
     * @param hexValue integer hex representation
     * @param hexString String hex representation
     */
    ChannelListType(int hexValue, String hexString) {
        this.hexValue = hexValue;
        this.hexString = hexString;
    }

    /**
     * @return the integer hexValue
     */
    public int getHexValue() {
        return hexValue;
    }

    /**
     * @return the String hexString
     */
    public String getHexString() {
        return hexString;
    }

    /**
     * @param hexValue the hexValue to look up
     * @return the matching channel list type, or {@code null} if none
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public static ChannelListType valueOf(int hexValue) {
        // Looks up by numeric value, not by name: valueOf(0x10) gives FAVORITE and valueOf(10)
        // gives null. The inherited valueOf(String) still matches constant names.
        return MAP_BY_VALUE.get(hexValue);
    }

    @Override
    public String toString() {
        // Prints the value in decimal, so FAVORITE shows as ChannelListType{16}.
        return "ChannelListType{" +
                hexValue +
                '}';
    }

}
