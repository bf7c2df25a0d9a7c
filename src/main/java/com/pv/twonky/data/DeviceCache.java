/*
 * Holds device metadata for an async bitmap cache, sorted by device friendly name. It rejects any
 * item whose bookmark matches one already cached.
 */
package com.pv.twonky.data;

import com.pv.data.cache.AsyncCache;
import com.pv.data.cache.BitmapCache;
import com.pv.twonky.metadata.DeviceMetadata;

import java.util.Comparator;

public abstract class DeviceCache<METADATA extends DeviceMetadata, BITMAP> extends AsyncCache<METADATA, BITMAP> {
    public DeviceCache(BitmapCache<BITMAP> bitmapCache, int bitmapWidth, int bitmapHeight) {
        // These arguments match the superclass order that MediaObjectCache forwards: page size 0,
        // no item limit, and wait until not empty.
        super(bitmapCache, 0, Integer.MAX_VALUE, true);
        
        setSortOrder(new Comparator<METADATA>() {
            @Override
            public int compare(METADATA lhs, METADATA rhs) {
                // Compare friendly names.
                String lhTitle = lhs.getValue(DeviceMetadata.DEVICE_NAME, 0);
                String rhTitle = rhs.getValue(DeviceMetadata.DEVICE_NAME, 0);
                // If either name is null, the pair compares as equal. String.compareTo is
                // case-sensitive, so "attic" sorts after "Den".
                return lhTitle != null && rhTitle != null ? lhTitle.compareTo(rhTitle) : 0;
            }
        });
    }
    
    @Override
    public boolean canAddItem(METADATA item) {
        // If the bookmark already exists in the cache, return false.
        for (ItemInfo<METADATA> itemInfo : mItems.values()) {
            if (itemInfo == null) {
                // Skip empty cells.
                continue;
            }
            
            // This is a linear scan over all cached entries on every add, comparing bookmarks with
            // equals.
            if (itemInfo.getItem().getBookmark().equals(item.getBookmark())) {
                return false;
            }
        }
        
        return true;
    }
}
