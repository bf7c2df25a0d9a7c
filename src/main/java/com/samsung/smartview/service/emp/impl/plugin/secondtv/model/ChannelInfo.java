package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Channel Information model class
 */
public enum ChannelInfo {
    /**
     * Each constant is one bit of a 16-bit flag word, highest bit first. Values must stay distinct
     * single bits for parseCompositeValue to work.
     */
    ADDED(0x8000),
    TV(0x4000),
    RADIO(0x2000),
    DATA(0x1000),
    SCRAMBLED(0x800),
    SEARCHED(0x400),
    FAVORITE(0x200),
    MY_CHANNEL_1(0x100),
    MY_CHANNEL_2(0x80),
    MY_CHANNEL_3(0x40),
    MY_CHANNEL_4(0x20),
    LOCKED(0x10),
    ANALOG(0x8),
    MODIFIED_CHANNEL_NAME(0x4),
    HIDDEN(0x2),
    MY_CHANNEL_5(0x1);

    private static final Map<Integer, ChannelInfo> CHANNEL_MAP_BY_VALUE = new HashMap<>();

    static {
        for (ChannelInfo e : values()) {
            CHANNEL_MAP_BY_VALUE.put(e.value, e);
        }
    }

    private final int value;

    /**
     * Constructor
     * 
     * @param value Channel information as integer value
     */
    ChannelInfo(int value) {
        this.value = value;
    }

    /**
     * @return the value
     */
    public int getHexValue() {
        return value;
    }

    /**
     * @param value the value to look up
     * @return the matching channel info, or {@code null} if none
     */
    @SuppressWarnings("PMD.ShortMethodName")
    public static ChannelInfo fromValue(int value) {
        // Only single-bit values match; a combined value such as 0xC000 returns null.
        return CHANNEL_MAP_BY_VALUE.get(value);
    }

    /**
     * Parse composite channel information set of values provided with {@link Channel} object
     * of integer type in HEX format
     * 
     * @param compositeValue integer type in HEX format
     * @return set of parsed single {@link ChannelInfo}
     */
    public static EnumSet<ChannelInfo> parseCompositeValue(int compositeValue) {
        EnumSet<ChannelInfo> channelInfoEnumSet = EnumSet.noneOf(ChannelInfo.class);
        // HashMap iteration order does not matter here, because the EnumSet keeps declaration
        // order.
        for (Integer key : CHANNEL_MAP_BY_VALUE.keySet()) {
            // A flag is included when its bit is on. For example, 0xC010 yields ADDED, TV and
            // LOCKED. Bits above 0xFFFF are ignored, and 0 gives an empty set.
            if ((key & compositeValue) != 0) {
                channelInfoEnumSet.add(CHANNEL_MAP_BY_VALUE.get(key));
            }
        }
        return channelInfoEnumSet;
    }

    @Override
    public String toString() {
        return "ChannelInfo{" +
                value +
                '}';
    }

}
