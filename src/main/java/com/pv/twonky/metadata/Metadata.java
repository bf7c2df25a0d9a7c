package com.pv.twonky.metadata;

import com.pv.twonky.mediacontrol.Bookmark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The metadata of a device or media object: each key holds one or more values, in the order the
 * native layer gave them.
 */
public class Metadata {

    public static final String TITLE = "dc:title";
    public static final String OBJECT_CLASS = "upnp:class";

    protected final Map<String, List<String>> mValues = new LinkedHashMap<String, List<String>>();
    private final Bookmark mBookmark;

    /** pairs holds key, value, key, value, ... */
    public Metadata(Bookmark bookmark, String[] pairs) {
        mBookmark = bookmark;
        if (pairs != null) {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                add(pairs[i], pairs[i + 1]);
            }
        }
    }

    void add(String key, String value) {
        List<String> values = mValues.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            mValues.put(key, values);
        }
        values.add(value);
    }

    /** The index-th value of the key, or null. */
    public String getValue(String key, int index) {
        List<String> values = mValues.get(key);
        return values != null && index >= 0 && index < values.size() ? values.get(index) : null;
    }

    /** The first value of the key, or null. */
    public String get(String key) {
        return getValue(key, 0);
    }

    public Bookmark getBookmark() {
        return mBookmark;
    }

    @Override
    public String toString() {
        String name = getValue(DeviceMetadata.DEVICE_NAME, 0);
        return name != null ? name : String.valueOf(getValue(TITLE, 0));
    }
}
