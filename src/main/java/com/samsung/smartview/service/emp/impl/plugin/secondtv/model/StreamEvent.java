/*
 * Enumerates stream-state notifications, each carrying a wire string identical to its constant
 * name. fromValue turns an incoming string into a constant through a map built once when the enum
 * loads. Unlike SourceType.fromValue, it never returns null and falls back to STREAM_UNKNOWN.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.model;

import java.util.HashMap;
import java.util.Map;

public enum StreamEvent {

    STREAM_RESOLUTION_CHANGED("STREAM_RESOLUTION_CHANGED"),
    STREAM_VERSION_CHANGED("STREAM_VERSION_CHANGED"),
    STREAM_AUDIO_SAMPLING_RATE_CHANGED("STREAM_AUDIO_SAMPLING_RATE_CHANGED"),
    STREAM_PMT_INFO_CHANGED("STREAM_PMT_INFO_CHANGED"),
    STREAM_MEDIA_AUDIO_VIDEO("STREAM_MEDIA_AUDIO_VIDEO"),
    STREAM_MEDIA_AUDIO_ONLY("STREAM_MEDIA_AUDIO_ONLY"),
    STREAM_MEDIA_INVALID_NO_SIGNAL("STREAM_MEDIA_INVALID_NO_SIGNAL"),
    STREAM_MEDIA_INVALID_LOCKED("STREAM_MEDIA_INVALID_LOCKED"),
    STREAM_MEDIA_INVALID_SERVICE_NOT_AVAILABLE("STREAM_MEDIA_INVALID_SERVICE_NOT_AVAILABLE"),
    STREAM_MEDIA_INVALID_3D_NOT_AVAILABLE("STREAM_MEDIA_INVALID_3D_NOT_AVAILABLE"),
    STREAM_MEDIA_INVALID_SCRAMBLED_CHANNEL("STREAM_MEDIA_INVALID_SCRAMBLED_CHANNEL"),
    STREAM_MEDIA_INVALID_DATA_SERVICE("STREAM_MEDIA_INVALID_DATA_SERVICE"),
    STREAM_MEDIA_INVALID_CHECK_CABLE("STREAM_MEDIA_INVALID_CHECK_CABLE"),
    STREAM_MEDIA_INVALID_ADULT_SCENE_BLOCK("STREAM_MEDIA_INVALID_ADULT_SCENE_BLOCK"),
    STREAM_MEDIA_INVALID_PARENTAL_LOCK("STREAM_MEDIA_INVALID_PARENTAL_LOCK"),
    STREAM_MEDIA_INVALID_NOT_AVAILABLE("STREAM_MEDIA_INVALID_NOT_AVAILABLE"),
    STREAM_UNKNOWN("STREAM_UNKNOWN");

    /**
     * Keyed by value(); because each value equals its constant name, "STREAM_PMT_INFO_CHANGED"
     * maps straight to STREAM_PMT_INFO_CHANGED.
     */
    private static final Map<String, StreamEvent> STREAM_MAP_BY_VALUE;
    static {
        STREAM_MAP_BY_VALUE = new HashMap<String, StreamEvent>();
        for (StreamEvent e : values()) {
            STREAM_MAP_BY_VALUE.put(e.value(), e);
        }
    }

    private final String value;

    private StreamEvent(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public static StreamEvent fromValue(String value) {
        StreamEvent streamEvent = STREAM_MAP_BY_VALUE.get(value);
        // Any unmatched input, including null or a different case such as
        // "stream_resolution_changed", yields STREAM_UNKNOWN, so callers can switch on the result
        // without a null check.
        if (streamEvent == null) {
            streamEvent = STREAM_UNKNOWN;
        }
        return streamEvent;
    }

    @Override
    public String toString() {
        // Wraps the value, e.g. "StreamEvent{STREAM_UNKNOWN}"; call value() when the bare string
        // is needed.
        return "StreamEvent{" + this.value + "}";
    }
}
