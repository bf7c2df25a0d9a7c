package com.pv.data.cache;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of list items that are fetched page by page in the background, each with a bitmap kept
 * in a {@link BitmapCache}. Subclasses say how the list is opened ({@link #createInitializer()}),
 * how a range of it is fetched ({@link #createDataFetcher(FetchRange)}), which items it takes and
 * where their bitmaps come from.
 */
public abstract class AsyncCache<ITEM, BITMAP> {

    /** A cached item. */
    public static class ItemInfo<ITEM> {
        private final ITEM mItem;

        public ItemInfo(ITEM item) {
            mItem = item;
        }

        public ITEM getItem() {
            return mItem;
        }
    }

    protected final BitmapCache<BITMAP> mBitmapCache;
    protected final int mPageSize;
    protected final int mMaxCachedItems;
    protected final boolean mWaitUntilNotEmpty;
    /** The cached items by their index in the list. */
    protected final Map<Integer, ItemInfo<ITEM>> mItems = new ConcurrentHashMap<Integer, ItemInfo<ITEM>>();
    protected Comparator<ITEM> mSortOrder;

    public AsyncCache(BitmapCache<BITMAP> bitmapCache, int pageSize, int maxCachedItems, boolean waitUntilNotEmpty) {
        mBitmapCache = bitmapCache;
        mPageSize = pageSize;
        mMaxCachedItems = maxCachedItems;
        mWaitUntilNotEmpty = waitUntilNotEmpty;
    }

    /** The order the items are kept in; null keeps the order they were fetched in. */
    public void setSortOrder(Comparator<ITEM> sortOrder) {
        mSortOrder = sortOrder;
    }

    /** Drops the cached items. */
    public void close() {
        mItems.clear();
    }

    /** Whether an item fetched may join the cache. */
    public abstract boolean canAddItem(ITEM item);

    protected abstract Initializer createInitializer();

    protected abstract DataFetcher<ITEM> createDataFetcher(FetchRange range);

    /** The key the item's bitmap is cached under. */
    protected abstract String getBitmapKey(ITEM item);

    /** Where the item's bitmap closest to the size is fetched from; null for none. */
    protected abstract String getBitmapUri(ITEM item, int targetWidth, int targetHeight);
}
