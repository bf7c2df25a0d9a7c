package com.samsung.multiscreen.net.json;

// Stand-in for the TV maker's multiscreen SDK 1.x (not served by any registry): JSON helpers over json-simple.

import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Parses JSON text into plain maps (objects as Map, arrays as List, integers as Long) and turns a
 * map back into a JSON object. Text that is not a JSON object gives null.
 */
public final class JSONUtil {

    private JSONUtil() {
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            Object value = new JSONParser().parse(json);
            return value instanceof Map ? (Map<String, Object>) value : null;
        } catch (ParseException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static JSONObject toObject(Map<String, Object> map) {
        JSONObject object = new JSONObject();
        if (map != null) {
            object.putAll(map);
        }
        return object;
    }
}
