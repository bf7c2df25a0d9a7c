/*
 * Describes a window of rows as a start index and a row count, plus how many rows a fetch actually
 * returned. getEndIndex is inclusive while isInRange uses an exclusive bound, and the padding
 * variants widen the window on both sides. inflate grows a range and clamps it between zero and a
 * row limit.
 */
package com.pv.data.cache;

public class FetchRange
{
    private int mStartIndex;
    private int mMaxRows;
    private int mRowsFetched;

    public int getStartIndex()
    {
        return mStartIndex;
    }

    public FetchRange()
    {
        // The default start of -1 with zero rows fails isValid until setFetchRange supplies real
        // values.
        mStartIndex = -1;
        mMaxRows = 0;
        mRowsFetched = 0;
    }

    public FetchRange(int startIndex, int maxRows)
    {
        mStartIndex = startIndex;
        mMaxRows = maxRows;
        mRowsFetched = 0;
    }

    /**
     * Checks if is valid.
     * 
     * @return true, if is valid
     */
    public boolean isValid()
    {
        // The start must be 0 or above, so a range starting at 0 is valid. The default (-1, 0) is
        // never valid.
        return mStartIndex >= 0 && mMaxRows > 0;
    }

    /**
     * Sets fetch range.
     * 
     * @param startIndex starting index
     * @param maxRows maximum rows
     */
    public void setFetchRange(int startIndex, int maxRows)
    {
        // mRowsFetched is left unchanged, so a reused range keeps the count from its previous
        // fetch.
        mStartIndex = startIndex;
        mMaxRows = maxRows;
    }

    public int getEndIndex()
    {
        // Inclusive end: start 10 with 5 rows gives 14, while 0 rows gives 9, one before the
        // start.
        return mStartIndex + mMaxRows - 1;
    }

    public int getMaxRows()
    {
        return mMaxRows;
    }
    public int getRowsFetched()
    {
        return mRowsFetched;
    }
    public void fetchComplete(int rowsFetched)
    {
        // Records the count reported by the fetcher once fetching finishes, e.g. the number of
        // items a DataFetcher stored.
        mRowsFetched = rowsFetched;
    }
    public boolean isInRange(int index)
    {
        // For start 10 with 5 rows, index 14 is in range and 15 is not.
        return (mStartIndex <= index) && ((mStartIndex+mMaxRows) > index);
    }
    public boolean isInRange(int index, int padding)
    {
        // Padding widens both sides: start 10, 5 rows and padding 2 accept indexes 8 through 16.
        return (mStartIndex-padding <= index) && ((mStartIndex+mMaxRows+padding) > index);
    }
    
    public boolean overlapsRange(FetchRange other)
    {
        // True when the two inclusive spans share an index: 0-4 and 4-8 overlap, 0-4 and 5-9 do
        // not.
        return  ((other.getStartIndex() <= getEndIndex()) && (other.getEndIndex() >= getStartIndex()));
    }
    public boolean overlapsRange(FetchRange other, int padding)
    {
        return  ((other.getStartIndex() <= getEndIndex()+padding) && (other.getEndIndex() >= getStartIndex()-padding));
    }
    
    public static FetchRange inflate(FetchRange initialRange, int inflate, int rowLimit)
    {
        // Example: start 3, 10 rows, inflate 5, limit 12 gives start max(-2, 0) = 0 and end
        // min(18, 12) = 12, so the result is (0, 12); this end is exclusive, so the difference is
        // the row count.
        int startIndex    = Math.max(initialRange.getStartIndex() - inflate, 0);
        int endIndex      = Math.min(initialRange.getStartIndex()+initialRange.getMaxRows()+inflate, rowLimit);
        return new FetchRange(startIndex, endIndex-startIndex);                 
    }
}
