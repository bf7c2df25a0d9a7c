/*
 * Pairs each TV input source with the text name it carries on the library side and a string
 * resource used for display. fromValue maps that text back to a constant through a table filled
 * once when the enum loads, and toString returns the localized resource text rather than the
 * constant name. Use getLibName for the raw text and name() for the Java constant.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import com.samsung.companion.R;
import com.samsung.smartview.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents source type
 */

public enum SourceType {

    TV("TV", R.string.COM_SID_TV), AV("AV", R.string.COM_SID_AV), AV1("AV1", R.string.COM_SID_AV1), AV2("AV2", R.string.COM_SID_AV2), AV3("AV3", R.string.COM_SID_AV3), SVIDEO("SVIDEO", R.string.COM_SID_S_VIDEO_KR_YS), SVIDEO1("SVIDEO1", R.string.COM_SID_S_VIDEO1_KR_YS), SVIDEO2("SVIDEO2", R.string.COM_SID_S_VIDEO2_KR_YS), SVIDEO3("SVIDEO3", R.string.COM_SID_S_VIDEO3), SVIDEO4("SVIDEO4", R.string.COM_SID_S_VIDEO4), COMPONENT(
            "COMPONENT", R.string.COM_SID_COMPONENT), COMPONENT1("COMPONENT1", R.string.COM_SID_COMPONENT1), COMPONENT2("COMPONENT2", R.string.COM_SID_COMPONENT2), COMPONENT3("COMPONENT3", R.string.COM_SID_COMPONENT3), COMPONENT4("COMPONENT4", R.string.COM_SID_COMPONENT4), PC("PC", R.string.COM_SID_PC), DVI("DVI",
            R.string.COM_SID_DVI), HDMI("HDMI", R.string.COM_SID_HDMI), HDMI1("HDMI1", R.string.COM_SID_HDMI1), HDMI2("HDMI2", R.string.COM_SID_HDMI2), HDMI3("HDMI3", R.string.COM_SID_HDMI3), HDMI4("HDMI4", R.string.COM_SID_HDMI4), HDMI_DVI("HDMI/DVI",
            R.string.COM_SID_HDMI_DVI), HDMI1_DVI("HDMI1/DVI", R.string.COM_SID_HDMI1_DVI), HDMI2_DVI("HDMI2/DVI", R.string.COM_SID_HDMI2_DVI), HDMI3_DVI("HDMI3/DVI", R.string.COM_SID_HDMI3_DVI), HDMI4_DVI("HDMI4/DVI", R.string.COM_SID_HDMI4_DVI), SCART("SCART",
            R.string.COM_SID_EXT), SCART1("SCART1", R.string.COM_SID_EXT1), SCART2("SCART2", R.string.COM_SID_EXT2), SCART3("SCART3", R.string.COM_SID_EXT3), SCART4("SCART4", R.string.COM_SID_EXT4), HDMI_CEC("HDMI-CEC", R.string.COM_SID_HDMI_CEC_UPPER);

    private static final Map<String, SourceType> MAP_BY_LIB_VALUE;
    static {
        MAP_BY_LIB_VALUE = new HashMap<String, SourceType>();
        // Keys are lib names, which differ from constant names for some entries: HDMI1_DVI is
        // found under "HDMI1/DVI" and HDMI_CEC under "HDMI-CEC". Every lib name is distinct, so no
        // constant overwrites another.
        for (SourceType e : values()) {
            MAP_BY_LIB_VALUE.put(e.libName, e);
        }
    }

    private final String libName;
    private final int    resourceId;

    private SourceType(String libName, int resourceId) {
        this.libName = libName;
        this.resourceId = resourceId;
    }

    public static SourceType fromValue(String libName) {
        // Matching is exact and case-sensitive, so "hdmi1" or any unknown or null string returns
        // null; callers must check before use.
        return MAP_BY_LIB_VALUE.get(libName);
    }

    public String getLibName() {
        return this.libName;
    }

    @Override
    public String toString() {
        // Each call resolves the resource through ResourceUtils, so string concatenation such as
        // SourceList.toString shows the localized label, not "HDMI1".
        return ResourceUtils.getString((this.resourceId));
    }
}
