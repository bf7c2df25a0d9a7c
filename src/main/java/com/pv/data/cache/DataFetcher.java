package com.pv.data.cache;

import java.util.HashMap;

/**
 * This class is for fetching a range table rows or objects
 * 
 * 
 */
public abstract class DataFetcher<CACHEITEM> extends Fetcher
{
    /**
     * Items are keyed by row index. Setting the same index twice keeps one entry, so it counts
     * once in getRowsFetched.
     */
    private HashMap<Integer, CACHEITEM> mData;
    private FetchRange                  mRange;
    /**
     * 0 means no cache expansion was requested, as with the single-range constructor.
     */
    private int                         mNewSize = 0;

    /**
     * Instantiates a new data fetcher for fetching one item fetching.
     * 
     * @param range the range of items to fetch
     */
    public DataFetcher(FetchRange range)
    {
        super();
        mData = new HashMap<Integer, CACHEITEM>();
        mRange = range;
    }

    /**
     * Instantiates a new data fetcher for multiple item fetching.
     * 
     * @param range the range of items to fetch
     * @param newSize the new cache size if array expansion is needed
     */
    public DataFetcher(FetchRange range, int newSize)
    {
        super();
        mData = new HashMap<Integer, CACHEITEM>();
        mRange = range;
        mNewSize = newSize;
    }

    @Override
    public void fetch() throws Throwable
    {
        // fetchData must store rows through setItem. If it throws, fetchComplete is skipped and
        // the range keeps its previous row count.
        fetchData(mRange);
        mRange.fetchComplete(getRowsFetched());
    }

    /**
     * Gets the fetch range.
     * 
     * @return the fetch range
     */
    public final FetchRange getFetchRange()
    {
        return mRange;
    }

    /**
     * Gets the new cache size (potentially).
     * 
     * @return the new cache size (potentially)
     */
    public int getNewCacheSize()
    {
        return mNewSize;
    }

    /**
     * Sets the new cache size (potentially).
     * 
     * @param newSize the new size
     */
    public void setNewCacheSize(int newSize)
    {
        mNewSize = newSize;
    }

    /**
     * get an item by index
     * 
     * @param index the index
     * @return the item 
     */
    public CACHEITEM getItem(int index)
    {
        // Returns null for any index that was never set.
        return mData.get(new Integer(index));
    }

    /**
     * set an item.
     * 
     * @param item the item
     * @param index the index
     */
    protected void setItem(CACHEITEM item, int index)
    {
        mData.put(new Integer(index), item);
    }

    /**
     * Gets the rows fetched.
     * 
     * @return the rows fetched
     */
    protected int getRowsFetched()
    {
        // return item count
        return mData.size();
    }

    /**
     * Fetch data. Subclass need to override this method to fetch data for this data.
     * 
     * @param range the range of rows to be fetched
     * @throws Throwable the throwable
     */
    abstract public void fetchData(FetchRange range) throws Throwable;
}
